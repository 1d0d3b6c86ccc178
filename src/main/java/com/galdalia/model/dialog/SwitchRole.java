/*
 * Builds a hero-picker panel where three Spine skeletons sit on a carousel; the centre one is the
 * selected roleId, shown with its name and level plus either its skill description or an unlock
 * button. The left and right buttons step roleId through cacuRoleId, which skips the main hero.
 * allMath then reloads the lock state and table row, and roleUpdate animates the carousel, with
 * isTouch blocking input until the move ends. The unlock button charges through TokenManager or
 * opens a purchase dialog, then lockRole records the role and rebuilds the info area. The
 * constructor must set roleNum, mainRoleId and roleId before allMath, because roleUpdate(false,
 * false) reads roleInf.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.galdalia.enumType.CostType;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.icon.SkillIcon;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Role;
import com.galdalia.table.parser.Skill;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.utils.manager.same.TokenManager;
import com.dravora.PayUtil;
import com.dravora.UmengUtil;

public class SwitchRole extends Group implements Button.InputListenerEx{
	
	/**
	 * Row count of role.json; cacuRoleId wraps ids within 1..roleNum.
	 */
	private int roleNum;
	public int roleId;
	public boolean isLock;
	private Group roleG;
	private Group roleInfoG;
	private HorizontalGroup roleNameG;
	private Role roleInf;
	private Button unlockBtn;
	private Button leftBtn,rightBtn;
	
	private int mainRoleId;
	
	
	
	/**
	 * Carousel slots: 0 is left, 1 is the enlarged centre (the selected roleId), 2 is right; the
	 * animated branch of roleUpdate rotates these entries.
	 */
	private Actor[] showRoles;

	/**
	 * Cleared when a carousel animation starts and set again by the Runnable at its end; while
	 * false, touchDown refuses every touch.
	 */
	private boolean isTouch;
	
	public SwitchRole() {
		Image bg = new Image(JAsset.getInstance().getTexture("common/warroleBg.png"));
		bg.setPosition(174, 207).addTo(this);
		Image bg2 = new Image(JAsset.getInstance().getTexture("common/warHelpBg.png"));
		bg2.setPosition(171, 413).addTo(this);
		Image bg3 = new Image(JAsset.getInstance().getTexture("txt/warHlepTxt.png"));
		bg3.setPosition(220, 419).addTo(this);
		Image stone = new Image(JAsset.getInstance().getTexture("common/stone.png"));
		stone.setPosition(117, 152).addTo(this);
		roleNameG = new HorizontalGroup();
		roleNameG.space(10);
		addActor(roleNameG);
		roleNum = getNum();
		roleG = new Group();
		addActor(roleG);
		roleInfoG = new Group();
		addActor(roleInfoG);
		//左右按钮
		Image leftIg = new Image(JAsset.getInstance().getTexture("common/warLeftBtn.png"));
		leftBtn = new ColorChangeBtn(leftIg);
		leftBtn.setPosition(114, 238).addTo(this);
		leftBtn.addListener(this);
		TextureRegion txt = new TextureRegion(JAsset.getInstance().getTexture("common/warLeftBtn.png"));
		txt.flip(true, false); 
		rightBtn = new ColorChangeBtn(txt);
		rightBtn.setPosition(419, 238).addTo(this);
		rightBtn.addListener(this);
		
		mainRoleId = RoleManager.getInst().getMainHeroId();
		roleId = RoleManager.getInst().getSuppHeroId();
		// With no stored support hero (0), or one equal to the main hero, the next id is taken;
		// e.g. main 4 with 4 roles gives 5, which the check below wraps to 1.
		if(roleId == 0 || roleId == mainRoleId){
			roleId = mainRoleId + 1;
		}
		if(roleId > roleNum){
			roleId = 1;//超出数值的情况，这里需要处理的
		}
		showRoles = new Actor[3];
		
		allMath();
		
		// Builds the three skeletons in place, without animation.
		roleUpdate(false, false);
		isTouch = true;
	}
	
	/**
	 * Order matters: roleInfo reads both isLock and roleInf, so they are set first.
	 */
	private void allMath() {
		isLock = !RoleManager.getInst().isUnlocked(roleId);
		roleInf = TableManager.getInstance().getData("json_file/role.json", roleId, Role.class);
		roleInfo(roleId);
	}
	
	private void roleUpdate(boolean addAction ,boolean left) {
		float position0X = 185;
		float position0Y = 262;
		
		float position1X = 285;
		float position1Y = 230;
		
		float position2X = 385;
		float position2Y = 262;
		// Animated path reuses the existing skeletons and only moves and rescales them, with every
		// action lasting 0.5 s; the actor moving across to the far side carries the Runnable that
		// re-enables touch.
		if(addAction){
			isTouch = false;
			Actor role0 = showRoles[0];
			Actor role1 = showRoles[1];
			Actor role2 = showRoles[2];
			Action role0A,role1A,role2A;
			if(left){
				role0A = Actions.sequence(Actions.moveTo(position2X, position2Y, 0.5f),Actions.run(new Runnable() {
					
					@Override
					public void run() {
						isTouch = true;
					}
				}));
				role1A = Actions.parallel(Actions.moveTo(position0X, position0Y, 0.5f),Actions.scaleTo(1,1,0.5f));
				role2A = Actions.parallel(Actions.moveTo(position1X, position1Y, 0.5f),Actions.scaleTo(1.4f,1.4f,0.5f));
				showRoles[0] = role1;
				showRoles[1] = role2;
				showRoles[2] = role0;
				// Draws the new centre skeleton above its neighbours.
				role2.toFront();
			}else {
				role0A = Actions.parallel(Actions.moveTo(position1X, position1Y, 0.5f),Actions.scaleTo(1.4f,1.4f,0.5f));
				role1A = Actions.parallel(Actions.moveTo(position2X, position2Y, 0.5f),Actions.scaleTo(1,1,0.5f));
				
				role2A = Actions.sequence(Actions.moveTo(position0X, position0Y, 0.5f),Actions.run(new Runnable() {
					
					@Override
					public void run() {
						isTouch = true;
					}
				}));
				showRoles[0] = role2;
				showRoles[1] = role0;
				showRoles[2] = role1;
				role0.toFront();
			}
			
			
			role0.addAction(role0A);
			role1.addAction(role1A);
			role2.addAction(role2A);
		}else {
			// The left neighbour is the previous id and the right neighbour the next id, both with
			// the main hero skipped.
			int id = cacuRoleId(false);
			int id1 = cacuRoleId(true);
			String res1 = TableManager.getInstance().getData("json_file/role.json", id, Role.class).getRes();
			SpineSkel roleSpine1 = new SpineSkel(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/hero/", res1, ".atlas")), "idle",
					true, position0X, position0Y);
			roleSpine1.setScale(1);
			roleSpine1.addTo(roleG);
			showRoles[0] = roleSpine1;
			
			String res3 = TableManager.getInstance().getData("json_file/role.json", id1, Role.class).getRes();
			SpineSkel roleSpine3 = new SpineSkel(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/hero/", res3, ".atlas")), "idle",
					true, position2X, position2Y);
			roleSpine3.setScale(1);
			roleSpine3.addTo(roleG);
			showRoles[2] = roleSpine3;
			
			String res2 = roleInf.getRes();
			SpineSkel roleSpine2 = new SpineSkel(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/hero/", res2, ".atlas")), "idle",
					true, position1X, position1Y);
			roleSpine2.setScale(1.4f);
			roleSpine2.addTo(roleG);
			showRoles[1] = roleSpine2;
		}
	}
	
	/**
	 * Returns the next (isPlus) or previous id, stepping over mainRoleId and wrapping. E.g. with 4
	 * roles and main 2, next from 1 is 2, which equals main, so it becomes 3; next from 4 is 5,
	 * and since main is not 1 it wraps to 1.
	 */
	private int cacuRoleId(boolean isPlus) {
		int id;
		if(isPlus){
			id = roleId + 1;
			if(id == mainRoleId){
				id ++;
				if(id > roleNum){
					id = 1;
				}
			}else {
				if(id > roleNum){
					if(mainRoleId == 1){
						id = 2;
					}else {
						id = 1;
					}
				}
			}
		}else {
			// E.g. with main 2, previous from 1 is 0, and since main is not 4 it becomes 4;
			// previous from 3 hits main, so it becomes 1.
			id = roleId - 1;
			if(id == mainRoleId){
				id -- ;
				if(id == 0){
					id = roleNum;
				}
			}else {
				if(id ==0){
					if(mainRoleId == 4){
						id = 3;
					}else {
						id = 4;
					}
				}
			}
		}
		return id;
	}
	
	/**
	 * Clears and rebuilds both the name row and the info area. The parameter only picks the name
	 * texture, while the level lookup uses the field this.roleId.
	 */
	private void roleInfo(int roleId) {
		roleNameG.clear();
		roleInfoG.clear();
		int lv ;
		if(isLock){
			// A locked role shows its initial level from the table.
			lv = roleInf.getInit_lv();
			Image lockTxt = new Image(JAsset.getInstance().getTexture("txt/lockTxt.png"));
			lockTxt.setPosition(187, 129);
			lockTxt.addTo(roleInfoG);
			String iconPath = null;
			float iconSizeX = 0, iconSizeY = 0;
			CostType unlock = roleInf.getUnlock();
			// Picks the currency icon for the unlock button; RMB uses a text image with zero icon
			// size, and any other type leaves the path null.
			switch (unlock) {
			case coin:
				iconPath = "common/coinBg.png";
				iconSizeX = 26;
				iconSizeY = 31;
				break;
			case diamond:
				iconPath = "common/mjsBg.png";
				iconSizeX = 36;
				iconSizeY = 35;
				break;
			case RMB:
				iconPath = "txt/RMB_G.png";
				break;
			default:
				break;
			}
			// A new button replaces unlockBtn on each rebuild, and touchUp matches clicks against
			// that field.
			unlockBtn = ButtonUtil.geneBtn("common/btnGreen.png", 5, iconPath, iconSizeX, iconSizeY, 
					String.valueOf(roleInf.getPrice()), new TTFLabel.TTFLabelStyle(24, Color.WHITE, 2, Color.valueOf("568c05")), 
					77, 47, "txt/unlockTxt.png", 77, 24);
			unlockBtn.setPosition(211, 62).addTo(roleInfoG);
			unlockBtn.addListener(this);
		}else {
			// An unlocked role shows the level stored by RoleManager.
			lv = RoleManager.getInst().getObj(this.roleId).getLv();
			Image conventionalBg = new Image(JAsset.getInstance().getTexture("common/warSouBg.png"));
			conventionalBg.setPosition(121, 58).addTo(roleInfoG);
			Skill skillInfo = TableManager.getInstance().getData("json_file/activeSkill.json", roleInf.getActiveSkill(), Skill.class);
			SkillIcon skillIcon = new SkillIcon(skillInfo.getId());
			skillIcon.setSize(71, 69).setPosition(130, 70).addTo(roleInfoG);
			skillIcon.setTransform(true);
			// The description text depends on the current level of the role's active skill held by
			// SkillManager.
			TTFLabel descL = new TTFLabel(skillInfo.getDecs(SkillManager.getInst().getObj(skillInfo.getId()).getLv()), 
					new TTFLabel.TTFLabelStyle(20, Color.WHITE, 2, Color.valueOf("195d96")));
			descL.setWidth(227);
			descL.setWrap(true);
			descL.setHeight(descL.getPrefHeight());
			// Align 8 is left, so the wrapped text starts at x 210.
			descL.setPosition(210, 103,8);
			descL.addTo(roleInfoG);
		}
		Image roleName = new Image(JAsset.getInstance().getTexture(JUtil.concat("txt/roleName_D_",Integer.valueOf(roleId),".png")));
		roleName.addTo(roleNameG);
		TTFLabel tfLv= new TTFLabel(JUtil.concat("Lv.", String.valueOf(lv)), new TTFLabel.TTFLabelStyle(25, Color.valueOf("ffcc00"), 2, Color.valueOf("013a69")));
		tfLv.addTo(roleNameG);
		// Sizing to the preferred size lets the centre alignment (1) place the name and level
		// around (285, 400).
		roleNameG.setSize(roleNameG.getPrefWidth(), roleNameG.getPrefHeight());
		roleNameG.setPosition(285, 400,1);
	}
	
	private int getNum() {
		Array<Role> dataList = TableManager.getInstance().getDataList("json_file/role.json", Role.class);
		int number = dataList.size;
		return number;
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Plays the click sound only when the touch is accepted.
		if(!isTouch)return false;
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// The left button moves to the next id and rotates the carousel with left = true; the
		// right button does the reverse.
		if(actor == leftBtn){
			//左移
			roleId = cacuRoleId(true);
			// The id changes, so all of the role's data must be refreshed.
			allMath();//Id要换，所以要更新所有数据
			roleUpdate(true, true);
		}else if(actor == rightBtn){
			//右移
			roleId = cacuRoleId(false);
			allMath();
			roleUpdate(true, false);
		}else if(actor == unlockBtn){
			UmengUtil.OnEvent(UmengUtil.gameReady_buyRole);
			CostType unlockType = roleInf.getUnlock();
			int price = roleInf.getPrice();
			switch (unlockType) {
			case coin:
				// Coin: if enough coins, the table price is deducted and the role unlocked;
				// otherwise the coin purchase dialog opens.
				if(TokenManager.getInst().isEnoughCoin(price)){
					TokenManager.getInst().addCoin(-price);
					lockRole();
				}else {
					MyDialog.getInst().show(new CoinbuyD());
				}
				break;
			case diamond:
				// Diamond: 200 diamonds are checked and deducted; otherwise the gift dialog opens.
				if(TokenManager.getInst().isEnoughDiamond(200)){
					TokenManager.getInst().addDiamond(-200);
					lockRole();
				}else {
					MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18));
				}
				break;
			case RMB:
				lockRole();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Records the role as unlocked with a new RoleData, clears isLock and rebuilds the panel, so
	 * it then shows the skill view and RoleManager's level.
	 */
	private void lockRole() {
		RoleData newRoleData = new RoleData();
		RoleManager.getInst().unlock(roleId, newRoleData);
		isLock = false;
		roleInfo(this.roleId);
	}
}
