/*
 * Fires a bullet pattern from the sprite's own fire point through a pooled BulletCtrlModel. The
 * constructor sets up the model with a callback that it calls each time a bullet should appear;
 * the callback receives the launch angle and the start point. The bullet goes into the hero or
 * enemy bullet layer, chosen by which group the firer belongs to, and its table row decides
 * between a skeleton bullet and an image bullet. Each frame, the model's removal request is
 * checked before the base-class checks.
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

public class NormalBCtrl extends BCtrl {

	public NormalBCtrl(final Sprite fireActor, final SingleData singleData, Origin origin, final boolean isSkill) {
		super(fireActor, isSkill);
		bulletCtrlModel = Pools.obtain(BulletCtrlModel.class);
		// The firer serves as its own anchor, with its data's fire offsets, and the leading flag
		// is false, whereas BindBCtrl passes true.
		bulletCtrlModel.init(false, this, origin, singleData, fireActor, fireActor.getData().getFireX(), fireActor
				.getData().getFireY(), new BulletCtrlModel.AddBullet() {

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
					// A firer detached from both the hero and enemy groups gets no bullet for this
					// call.
					return;
				}
				Bullet bt = TableManager.getInstance().getData("json_file/bullet.json", bmd.getId(), Bullet.class);
				// The table's skel field picks the bullet type, 0 for skeleton and 1 for image;
				// the motion data's x/y offsets are added to the start point the model supplies.
				switch (bt.getSkel()) {
				case 0:
					// 初始位置，移动方向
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
		// The model's own end-of-pattern signal removes this controller before any owner or
		// stop-fire checks.
		if (bulletCtrlModel.isRemove()) {
			remove();
		} else {
			super.act(delta);
		}
	}
}
