/*
 * Main lobby screen: show builds the background, top widget, role display and front buttons, sets
 * the back key to open the exit dialog, and starts the lobby music. After the transition it
 * decides whether to show the sign-in reward dialog. That dialog is skipped when a teaching step
 * registers or when a name must be created first. act refreshes the task red point every frame.
 */
package com.galdalia.screen;

import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.CreatNameD;
import com.galdalia.model.dialog.award.SignwardD;
import com.galdalia.model.mian.BgBtn;
import com.galdalia.model.mian.FrontButton;
import com.galdalia.model.mian.MainBg;
import com.galdalia.model.mian.RoleShow;
import com.galdalia.model.top_widget.MainTopW;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.teach.Teach;

public class MainScreen extends FatherScreen {
	
	public MainBg mainbg;
	public MainTopW topW;
	public RoleShow roleShow;
	public FrontButton frontButton;
	public BgBtn bgBtn;
	
	@Override
	public void show() {
		super.show();
		type = BackType.EXITGAME;
		mainbg = new MainBg(); 
		mainStage.addActor(mainbg);
		bgBtn = new BgBtn(mainbg);
		topW = new MainTopW();
		mainStage.addActor(topW);	
		roleShow = new RoleShow();
		mainStage.addActor(roleShow);
		frontButton = new FrontButton();
		mainStage.addActor(frontButton);
		SoundUtil.playMusic("mainStartBg");
		
	}
	@Override
	public void afterTrans() {
		super.afterTrans();
		
		// Starts from the stored flag, which defaults to true, and each branch below can only turn
		// it off.
		boolean showLogin = (Boolean)SPUtil.getInstance().getData("isShowLogin", SPUtil.SPValueType.BOOL, Boolean.valueOf(true));

		// If game teaching registers, the dialog is suppressed; otherwise an empty stored name
		// opens name creation instead.
		boolean regist = Teach.getInstance().regist(Teach.TeachKind.game);
		if(!regist){
			String name = (String) SPUtil.getInstance().getData("name");
			if(name.equals("")){
				MyDialog.getInst().show(new CreatNameD());
				showLogin = false;
			}else {
				boolean roleup = Teach.getInstance().regist(Teach.TeachKind.roleUpgrade);
				if(!roleup){
					// Only levels 3 and 6 check another teach kind. For example, levelId 6 with
					// jineng registering leaves showLogin false, while levelId 4 keeps the stored
					// flag.
					int levelId = (Integer) SPUtil.getInstance().getData("currLevelId");
					if(levelId==3){
						boolean mojingT = Teach.getInstance().regist(Teach.TeachKind.mojing_teach);
						if(mojingT){
							showLogin = false;
						}
					}else if(levelId==6){
						boolean jineng = Teach.getInstance().regist(Teach.TeachKind.jineng);
						if(jineng){
							showLogin = false;
						}
					}
				}else {
					showLogin = false;
				}
			}
		}else{
			showLogin = false;
		}
		if(showLogin)MyDialog.getInst().show(new SignwardD());
	}
	
	@Override
	public void act() {
		super.act();
		bgBtn.updateTaskRedP();
	}
	
}
