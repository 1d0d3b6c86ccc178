/*
 * Plays a one-shot prop effect animation at the hero's origin and removes itself when done. Kinds
 * 3, 71 and 72 select the animation, and any other kind sets no animation. The act override only
 * delegates to SpineSkel.
 */
package com.galdalia.model.game.ui;

import com.galdalia.helper.JAsset;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;

public class PropEffect extends SpineSkel{

	public PropEffect(GameScreen screen,int kind) {
		setFile(JAsset.getInstance().getSkeletonData("prop/propEffectHint.atlas"));
		switch (kind) {
		case 3:
			setAnim("hd", false);
			break;
		case 71:
			setAnim("hlsj", false);
			break;
		case 72:
			setAnim("bz", false);
			break;
		}
		setPosition(screen.hero.getOriginX(), screen.hero.getOriginY());
		setAutoRemove(true);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}

}
