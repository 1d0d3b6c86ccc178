/*
 * Holds a stone base and the main hero's back sprite. It moves with the background's pan at a
 * fifth of its speed and is clamped to a window around its start x. The constructor reads
 * screen.mainbg, so the background must already exist.
 */
package com.galdalia.model.mian;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.screen.MainScreen;
import com.galdalia.utils.manager.lock.RoleManager;

public class RoleShow extends Group {

	MainScreen screen;
	private float factor;
	private float leftEdge,rightEdge;
	
	public RoleShow() {
		// It takes no touches, so drags are left to other actors.
		setTouchable(Touchable.disabled);
		screen=(MainScreen) GameMain.screen();
		Actor bg=new Image(JAsset.getInstance().getTexture("mainRes/stone.png")).addTo(this);
		setWidth(bg.getWidth());
		int roleId=RoleManager.getInst().getMainHeroId();
		// The sprite path is built from the hero id, and the sprite is bottom-centred 30 units
		// above the group's base.
		new Image(JAsset.getInstance().getTexture(JUtil.concat("roleRes/roleBack", roleId ,".png"))).setPosition(getWidth()/2, 30,Align.bottom).addTo(this);
		setPosition(594, 0);
		factor =0.2f;
		// Half the background's scroll range, scaled by factor. For example, totalW 1280 and world
		// 960 give 320*0.2/2 = 32, so x stays within 562 to 626. This matches the 160 units the
		// centred background can move each way.
		float offset = (screen.mainbg.getTotalW()-Gdx.worldWidth)*factor/2;
		leftEdge = getX()-offset;
		rightEdge = getX()+offset;
	}
	
	public void move(float deltaX) {
		moveBy(deltaX*factor, 0);
		if( getX()<leftEdge){
			setX(leftEdge);
		}else if(getX()>rightEdge){
			setX(rightEdge);
		}
	}
}
