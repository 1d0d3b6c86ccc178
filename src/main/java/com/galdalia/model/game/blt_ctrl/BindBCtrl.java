/*
 * Fires a bullet pattern anchored to a given actor and fire point rather than to the firing sprite
 * itself. The constructor obtains a pooled model and initialises it with that anchor and a
 * callback that the model calls for each bullet it spawns. The callback picks the hero or enemy
 * bullet layer from the firer's parent, looks up the bullet's table row, and builds either a
 * skeleton bullet or an image bullet. act puts the model's own removal request ahead of the base
 * checks.
 */
package com.galdalia.model.game.blt_ctrl;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.entry.GameMain;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.model.game.blt.BaseB;
import com.galdalia.model.game.blt.ImgB;
import com.galdalia.model.game.blt.SkelB;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Bullet;

public class BindBCtrl extends BCtrl {

	public BindBCtrl(final Sprite fireActor, Actor bullet, float fireX, float fireY,
			final SingleData singleData, Origin origin, final boolean isSkill) {
		super(fireActor, isSkill);
		bulletCtrlModel = Pools.obtain(BulletCtrlModel.class);
		// The leading true, the separate anchor actor and the explicit fire coordinates are what
		// set this apart from NormalBCtrl, which passes false and the sprite's own fire offsets.
		bulletCtrlModel.init(true, this, origin, singleData, bullet, fireX, fireY, new BulletCtrlModel.AddBullet() {

			@Override
			public void addBullet(float initAngle, float startX, float startY) {
				BulletMotionData bmd = singleData.getBulletData();
				BaseB bullet = null;
				Actor parent = fireActor.getParent();
				Group bulletGroup;
				GameScreen screen = (GameScreen) GameMain.screen();
				if (parent == screen.heroGroup) {
					bulletGroup = screen.heroBulletGroup;
				} else if (parent == screen.enemyGroup) {
					bulletGroup = screen.enemyBulletGroup;
				} else {
					// A firer in neither the hero group nor the enemy group spawns nothing on this
					// call.
					return;
				}
				Bullet bt = TableManager.getInstance().getData("json_file/bullet.json", bmd.getId(), Bullet.class);
				// A skel value of 0 selects a skeleton bullet and 1 an image bullet; the motion
				// data's offsets shift the start, so a start of (50,80) with offset (0,10) spawns
				// at (50,90).
				switch (bt.getSkel()) {
				case 0:
					bullet = new SkelB(bulletCtrlModel, bt, fireActor, isSkill, initAngle, startX + bmd.getX(), startY
							+ bmd.getY(), bmd);
					break;
				case 1:
					bullet = new ImgB(bulletCtrlModel, bt, fireActor, isSkill, initAngle, startX + bmd.getX(), startY
							+ bmd.getY(), bmd);
					break;
				}
				bulletGroup.addActor(bullet);
			}
		});
	}

	public void act(float delta) {
		// When the model asks to be removed, the controller leaves at once; otherwise the base
		// owner and stop-fire checks run.
		if (bulletCtrlModel.isRemove()) {
			remove();
		} else {
			super.act(delta);
		}
	}

}
