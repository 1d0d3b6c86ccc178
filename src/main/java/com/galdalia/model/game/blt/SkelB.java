/*
 * Builds a bullet drawn as a looping "idle" Spine skeleton, whose atlas path comes from the table
 * row's resource name, and gives it a collision polygon. The initBullet override places the
 * skeleton inside this group at the row's offsets. It then moves and sizes the group and sets its
 * origin so that the requested spawn point lines up with that offset.
 */
package com.galdalia.model.game.blt;

import com.badlogic.gdx.math.Polygon;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.parser.Bullet;

/**
 * 骨骼子弹
 */
public class SkelB extends BaseB {
	
	protected SpineSkel bullet;
	
	public SkelB(BulletCtrlModel ctr,Bullet bt, Sprite fireActor, boolean isSkill,float initRotate, float x, float y, BulletMotionData bulletData) {
		super(ctr,bt, fireActor, isSkill,initRotate, x, y, bulletData);
	}
	
	@Override
	protected void initBullet(Bullet bt, float x, float y) {
		String bulletPath = bt.getRes();
		bullet = new SpineSkel(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/bullet/", bulletPath, ".atlas")));
		bullet.setAnim("idle", true);
		float x_ofs = bt.getX_ofs();
		float y_ofs = bt.getY_ofs();
		float height = bt.getHeight();
		float width = bt.getWidth();
		bullet.setPosition(x_ofs, y_ofs);
		addActor(bullet);
		float[] bounds = bt.getBounds();
		if (bounds == null) {
			// When the table row gives no bounds, the hit polygon is the local rectangle from 0,0
			// to width,height; for example, width 20 and height 40 give corners
			// (0,0),(20,0),(20,40),(0,40).
			bounds = new float[] { 0, 0, width, 0, width, height, 0, height };
		}
		polygon = new Polygon(bounds);
		// Subtracting the offsets, then making them the origin, keeps the skeleton's anchor on (x,
		// y) and makes rotation pivot there; a spawn point of (100,200) with offsets (10,5) places
		// the group at (90,195).
		setPosition(x - x_ofs, y - y_ofs);
		setSize(width, height);
		setOrigin(x_ofs, y_ofs);
	}

	@Override
	public boolean notCheck() {
		// Collision checks are skipped until the skeleton reports that it has been initialised.
		return !bullet.isInit();
	}


}
