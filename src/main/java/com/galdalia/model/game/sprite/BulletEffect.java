package com.galdalia.model.game.sprite;

import com.galdalia.helper.JAsset;
import com.galdalia.spine.SpineSkel;

/**
 * A bullet's hit effect, kept at an offset (ofstX, ofstY) from the actor it hit. A looping one
 * (a laser's) stays until it is removed; any other goes when its animation ends.
 */
public class BulletEffect extends SpineSkel {
	private Sprite hitActor;
	private float ofstX, ofstY;

	public BulletEffect(Sprite hitActor, String atlasPath, String anim, boolean loop, float ofstX, float ofstY) {
		super(JAsset.getInstance().getSkeletonData(atlasPath), anim, loop, hitActor.getX() + ofstX, hitActor.getY()
				+ ofstY);
		this.hitActor = hitActor;
		this.ofstX = ofstX;
		this.ofstY = ofstY;
		setAutoRemove(!loop);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		setPosition(hitActor.getX() + ofstX, hitActor.getY() + ofstY);
	}

	public void setOfst(float ofstX, float ofstY) {
		this.ofstX = ofstX;
		this.ofstY = ofstY;
	}
}
