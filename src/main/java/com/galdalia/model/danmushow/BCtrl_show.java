/*
 * Invisible group that runs one entry of a volley fired by a FireActor. It takes a pooled
 * BulletCtrlModel, started at the sprite's fire point, and steps it each frame; the model calls
 * back addBullet to spawn Bullet_show actors. The controller removes itself when the model reports
 * removal or when the sprite's bullet index no longer matches the one captured at construction,
 * and it returns the model to the pool once it is detached.
 */
package com.galdalia.model.danmushow;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Bullet;

public class BCtrl_show extends Group {

	BulletCtrlModel bulletCtrlModel;
	FireActor sprite;
	long currBullet;
	boolean isRemove;

	public BCtrl_show(boolean isBind,final FireActor sprite, final SingleData singleData, final Origin origin) {
		this.sprite = sprite;
		// The index captured here ties this controller to one FireActor.addBullet call, and act
		// compares against it.
		currBullet = sprite.getBulletIndex();
		bulletCtrlModel = Pools.obtain(BulletCtrlModel.class);
		bulletCtrlModel.init(isBind,this, origin, singleData, sprite, sprite.getFireX(), sprite.getFireY(),
				new BulletCtrlModel.AddBullet() {

					@Override
					public void addBullet(float initAngle, float startX, final float startY) {
						BulletMotionData bmd = singleData.getBulletData();							
						Group parent = sprite.getParent();
						Bullet bt = TableManager.getInstance().getData("json_file/bullet.json", bmd.getId(),Bullet.class);
						// The motion data's x and y offsets are added to the start point the model
						// supplies.
						Bullet_show bullet = new Bullet_show(bulletCtrlModel, bt, sprite, initAngle, startX + bmd.getX(), startY + bmd.getY(), bmd);
						// Bullets go into the sprite's parent, not into this group, so they stay
						// on stage after this controller is removed.
						parent.addActor(bullet);
					}

				});
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
	}

	@Override
	public void act(float delta) {
		if (bulletCtrlModel.isRemove()) {
			remove();
		} else {
			// a newer volley from the same sprite replaces this controller
			isRemove = currBullet != sprite.getBulletIndex();
			if (isRemove) {
				remove();
			} else {
				// While fire is stopped, neither this group nor the model is stepped, so the
				// pattern pauses rather than ends.
				if (bulletCtrlModel == null || sprite.isStopFire()) {
					return;
				}
				super.act(delta);
				bulletCtrlModel.act();
			}
		}

	}

	@Override
	protected void setParent(Group parent) {
		// remove() detaches with a null parent, so the model goes back to the pool at that point.
		if (parent == null && bulletCtrlModel != null) {
			Pools.free(bulletCtrlModel);
		}
		super.setParent(parent);
	}
}
