/*
 * Invisible scene-graph controller that advances a pooled bullet-firing model each frame for one
 * sprite. act first decides whether the owner still warrants firing, then either removes itself or
 * advances its children and the model. Detaching returns the model to its pool through setParent.
 */
package com.galdalia.model.game.blt_ctrl;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.model.game.sprite.Hero;
import com.galdalia.model.game.sprite.Sprite;

public class BCtrl extends Group {

	BulletCtrlModel bulletCtrlModel;

	boolean isRemove;
	boolean stopFire;
	Sprite sprite;
	boolean isSkill;
	// 火力值
	long currBullet;

	public BCtrl(Sprite sprite, boolean isSkill) {
		this.sprite = sprite;
		this.isSkill = isSkill;
		currBullet = sprite.getBulletIndex();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
	}

	@Override
	public void act(float delta) {
		// A Hero owner is always kept here, because && binds tighter than ||; any other sprite
		// must be alive and still attached.
		if (sprite instanceof Hero || !sprite.isDeath() && sprite.hasParent()) {
			isRemove = currBullet != sprite.getBulletIndex();
			if (isSkill) {
				stopFire = sprite.isStopFireSkill();
			} else {
				stopFire = sprite.isStopFire();
			}
		} else {
			isRemove = true;
		}

		if (isRemove) {
			remove();
		} else {
			// While firing is stopped, the controller stays but neither its children nor the model
			// advance.
			if (!stopFire && bulletCtrlModel != null) {
				super.act(delta);
				bulletCtrlModel.act();
			}
		}
	}

	protected void setParent(Group parent) {

		// A null parent means detachment, so the model goes back to Pools; the null check covers a
		// controller that never obtained a model.
		if (parent == null && bulletCtrlModel != null) {
			Pools.free(bulletCtrlModel);
		}
		super.setParent(parent);
	}
}
