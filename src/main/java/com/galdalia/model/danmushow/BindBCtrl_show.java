/*
 * Same controller as BCtrl_show, but it is anchored on an existing bullet actor instead of the
 * sprite's fire point. It is used for patterns that a bullet spawns mid-flight. Its lifetime is
 * still tied to the firing sprite: it removes itself when its model is done, or when the sprite's
 * bullet index changes. Because of that, a new volley from the sprite also clears bound patterns
 * that are still running. The pooled model is freed on detach.
 */
package com.galdalia.model.danmushow;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Bullet;

public class BindBCtrl_show extends Group {

	BulletCtrlModel bulletCtrlModel;
	FireActor sprite;
	long currBullet;
	boolean isRemove;

	public BindBCtrl_show(boolean isBind,final FireActor sprite, final Actor bullet, final SingleData singleData, final Origin origin) {
		this.sprite = sprite;
		// The index is read from the firing sprite, not from the anchor bullet.
		currBullet = sprite.getBulletIndex();
		bulletCtrlModel = Pools.obtain(BulletCtrlModel.class);
		// The model is given the anchor bullet and that bullet's origin, so emission follows the
		// bullet rather than the sprite.
		bulletCtrlModel.init(isBind,this, origin, singleData, bullet, bullet.getOriginX(), bullet.getOriginY(),
				new BulletCtrlModel.AddBullet() {

					@Override
					public void addBullet(float initAngle, float startX, final float startY) {
						BulletMotionData bmd = singleData.getBulletData();							
						Group parent = sprite.getParent();
						Bullet bt = TableManager.getInstance().getData("json_file/bullet.json", bmd.getId(),Bullet.class);

						// New bullets are still credited to the firing sprite, so any storms they
						// trigger chain through the same sprite.
						Bullet_show bullet = new Bullet_show(bulletCtrlModel, bt, sprite, initAngle, startX + bmd.getX(), startY + bmd.getY(), bmd);
						// They are added to the sprite's parent, so they outlive both the anchor
						// bullet and this controller.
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
				// A stopped sprite pauses bound patterns just as it pauses direct ones.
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
		if (parent == null && bulletCtrlModel != null) {
			Pools.free(bulletCtrlModel);
		}
		super.setParent(parent);
	}
}
