/*
 * Places five Spine-animated buttons on the main background and routes their presses to one
 * listener. touchUp picks the action by comparing the actor with each field. Each action opens the
 * task dialog, changes screen or shows a locked-feature toast from the attribute dictionary, and
 * sends its analytics event.
 */
package com.galdalia.model.mian;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.TaskD;
import com.galdalia.screen.MojingScreen;
import com.galdalia.screen.RoleScreen;
import com.galdalia.screen.ShopScreen;
import com.galdalia.screen.SkillScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.task.normal.Task;
import com.dravora.UmengUtil;

public class BgBtn implements Button.InputListenerEx
{
	/**
	 * Read once in the constructor, so the unlock checks in touchUp use the level saved when this
	 * object was built, not later progress.
	 */
	private int levId;

	MainBg mainBg;
	Button roleBtn,taskBtn,skillBtn,mjBtn,shopBtn;
	Image taskRedP;
	public BgBtn(MainBg mainBg)
	{
		this.mainBg = mainBg;
		SPUtil instance = SPUtil.getInstance();
		levId = (Integer) instance.getData("currLevelId");
		roleBtn = new ScaleChangeBtn(new SpineSkel(JAsset.getInstance().getSkeletonData("txt/spine/mainBtn.atlas"), "juese", true, 301, 209,131, 64));
		roleBtn.setPosition(402, 199);
		roleBtn.addListener(this);
		mainBg.addActor(roleBtn);
		
		taskBtn = new ScaleChangeBtn(new SpineSkel(JAsset.getInstance().getSkeletonData("txt/spine/mainBtn.atlas"), "renwu", true, 187, 214,105, 60));
		taskBtn.setPosition(277, 341);
		taskBtn.addListener(this);
		mainBg.addActor(taskBtn);
		taskRedP = new Image(JAsset.getInstance().getTexture("mainRes/redPoint.png"));
		// The red point is a child of taskBtn, so its position is relative to the button and it
		// moves and scales with it.
		taskRedP.setPosition(146, 148).addTo(taskBtn);
		updateTaskRedP();
		
		skillBtn = new ScaleChangeBtn(new SpineSkel(JAsset.getInstance().getSkeletonData("txt/spine/mainBtn.atlas"), "jineng", true, 163, 240,95, 84));
		skillBtn.setPosition(312, 2);
		skillBtn.addListener(this);
		mainBg.addActor(skillBtn);
		
		mjBtn = new ScaleChangeBtn(new SpineSkel(JAsset.getInstance().getSkeletonData("txt/spine/mainBtn.atlas"), "mojing", true, 148, 194,101, 104));
		mjBtn.setPosition(695, 52);
		mjBtn.addListener(this);
		mainBg.addActor(mjBtn);
		
		shopBtn = new ScaleChangeBtn(new SpineSkel(JAsset.getInstance().getSkeletonData("txt/spine/mainBtn.atlas"), "zahuopu", true, 162, 173,59, 42));
		shopBtn.setPosition(829, 170);
		shopBtn.addListener(this);
		mainBg.addActor(shopBtn);
	
	}
	/**
	 * Shows the red point exactly when Task.hasComp() is true; the constructor runs it once.
	 */
	public void updateTaskRedP(){
		if(Task.getInstance().hasComp()){
			taskRedP.setVisible(true);
		}else
			taskRedP.setVisible(false);
	}
	
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer)
	{
		// Every button plays the same click sound on press, before it is known whether the touch
		// becomes a drag.
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer)
	{
		// While mainBg reports a move, the release is ignored, and the flag is cleared here so the
		// next tap is handled.
		if(mainBg.isMove())
		{
			mainBg.setMove(false);
			return;
		}
		if(actor == taskBtn){
			MyDialog.getInst().show(new TaskD(1));
			UmengUtil.OnEvent(UmengUtil.main_task);
		}else if(actor == skillBtn){
			// Skills open only above level 5 and equipment above level 2; below that dictionary
			// text 2025 or 2026 is shown, and the event is sent in both cases.
			if(levId > 5)
				GameMain.screen().changeScreen(new SkillScreen(), null);
			else{
				Dictionary dy = TableManager.getInstance().getData("json_file/attributeDic.json", 2025,Dictionary.class);
				InfoToast.show(dy.getText());
			}
			UmengUtil.OnEvent(UmengUtil.main_skill);
		}else if(actor == shopBtn){
			GameMain.screen().changeScreen(new ShopScreen(), null);
			UmengUtil.OnEvent(UmengUtil.main_shop);
		}else if(actor == roleBtn){
			GameMain.screen().changeScreen(new RoleScreen(), null);
			UmengUtil.OnEvent(UmengUtil.main_role);
		}else if(actor == mjBtn){
			if(levId > 2)
				GameMain.screen().changeScreen(new MojingScreen(), null);
			else{
				Dictionary dy = TableManager.getInstance().getData("json_file/attributeDic.json", 2026,Dictionary.class);
				InfoToast.show(dy.getText());
			}
			UmengUtil.OnEvent(UmengUtil.main_equipment);
		}
	}

}
