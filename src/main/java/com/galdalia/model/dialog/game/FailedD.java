/*
 * Game-over popup that fills the world area, plays the failure sound once when built, draws its
 * artwork and wires five buttons to itself as listener. Any press plays a click; on release,
 * touchUp picks the action by identity against the button fields and hands MyDialog.dismiss a
 * NextOpt whose nextDone calls exit with the target screen. exit records the failure for level
 * screens, stops music and switches to a ResLoadScreen wrapping the target. It must be built while
 * a GameScreen is current, or the cast throws ClassCastException.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.MojingScreen;
import com.galdalia.screen.ResLoadScreen;
import com.galdalia.screen.RoleScreen;
import com.galdalia.screen.SkillScreen;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.task.game.LevelTask;

/**
 * 
 * 描述：游戏失败弹窗
 */
public class FailedD extends Group implements Button.InputListenerEx {
	
	/**
	 * Captured once at construction and used later by exit, so it points at the screen that was
	 * current when the popup opened.
	 */
	GameScreen screen;
	
	public FailedD() {
		screen = (GameScreen) GameMain.screen();
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		
		// Positions are absolute world coordinates, valid because the group is sized to the whole
		// world.
		new Image(JAsset.getInstance().getTexture("common/failedBg.png")).setPosition(231, 174).addTo(this);
		
		new Image(JAsset.getInstance().getTexture("txt/failedD_Wing.png")).setPosition(289, 341).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/faildD_tips.png")).setPosition(248, 292).addTo(this);
		
		roleSBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("txt/failedD_rwsj.png"));
		skillSBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("txt/failedD_jntz.png"));
		mjSBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("txt/failedD_mjtz.png"));
		roleSBtn.addListener(this);
		skillSBtn.addListener(this);
		mjSBtn.addListener(this);
		
		// With Align.center the given point is the button's center, not its lower-left corner.
		roleSBtn.setPosition(357, 235.5f,Align.center).addTo(this);
		skillSBtn.setPosition(482.5f, 237.5f, Align.center).addTo(this);
		mjSBtn.setPosition(603.5f, 237.5f,Align.center).addTo(this);
		
		
		backCBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"),JAsset.getInstance().getTexture("txt/backSchool.png"));
		retryBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),JAsset.getInstance().getTexture("txt/failed_retry.png"));
		
		backCBtn.setPosition(371, 134,Align.center).addTo(this);
		retryBtn.setPosition(579, 134,Align.center).addTo(this);
		
		backCBtn.addListener(this);
		retryBtn.addListener(this);
		
		SoundUtil.playSound("faild");
	}
	
	/**
	 * Assigned in the constructor before the buttons get listeners, so they are set before touchUp
	 * can compare against them.
	 */
	ScaleChangeBtn roleSBtn;
	ScaleChangeBtn skillSBtn;
	ScaleChangeBtn mjSBtn;
	ScaleChangeBtn backCBtn;
	ScaleChangeBtn retryBtn;

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// Buttons are matched by reference; a touch from any other actor does nothing.
		if(actor==backCBtn){
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					exit(new MainScreen());
				}
			});
		}else if(actor==retryBtn){
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					exit(new MapScreen());
				}
			});
		}else if(actor==roleSBtn){
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					exit(new RoleScreen());
				}
			});
		}else if(actor==skillSBtn){
			// Skill screen unlocks only above level 5: a stored currLevelId of 6 opens it, while 5
			// falls to the toast.
			if((Integer)SPUtil.getInstance().getData("currLevelId")>5){
				MyDialog.getInst().dismiss(new NextOpt() {
					@Override
					public void nextDone() {
						exit(new SkillScreen());
					}
				});
			}else{
				// Shows the text of dictionary entry 2025 instead of leaving the popup.
				InfoToast.show(TableManager.getInstance().getData("json_file/attributeDic.json", 2025, Dictionary.class).getText());
			}
		}else if(actor==mjSBtn){
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					exit(new MojingScreen());
				}
			});
		}
	}
	
	private void exit(FatherScreen nextS){
		// Only a GSLevel screen has a level id, so only then is the failure reported to LevelTask.
		if(screen instanceof GSLevel){
			LevelTask.getInstance().faildLevel(((GSLevel)screen).getLevelId());
		}
		SoundUtil.stopMusic();
		// Every exit passes through the resource loading screen, which receives the chosen screen.
		screen.changeScreen(new ResLoadScreen(nextS),null);
	}
}
