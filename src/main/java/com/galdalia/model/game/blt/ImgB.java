/*
 * Straight image bullet: initBullet adds the texture, sizes the actor to it, builds the hit
 * polygon from table bounds or the full rectangle, and centres the actor on (x, y).
 */
package com.galdalia.model.game.blt;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.table.parser.Bullet;

public class ImgB extends BaseB {

	private boolean isInit;

	public ImgB(BulletCtrlModel ctr, Bullet bt, Sprite fireActor, boolean isSkill, float initRotate, float x, float y, BulletMotionData bulletData) {
		super(ctr, bt, fireActor, isSkill, initRotate, x, y, bulletData);
	}

	@Override
	protected void initBullet(Bullet bt, float x, float y) {
		isInit = true;
		Image img = new Image(JAsset.getInstance().getTexture(JUtil.concat("gameRes/bullet/", bt.getRes(), ".png")));
		addActor(img);
		setSize(img.getWidth(), img.getHeight());
		float[] bounds = bt.getBounds();
		if (bounds == null) {
			bounds = new float[] { 0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight() };
		}
		// Created before setOrigin and setPosition because BaseB's change hooks update the
		// polygon.
		polygon = new Polygon(bounds);
		setOrigin(Align.center);

		setPosition(x, y, Align.center);
	}

	@Override
	public boolean notCheck() {
		// isInit is set in initBullet, so once built the bullet is never skipped by this check.
		return !isInit;
	}
}
