/*
 * Plays a full-screen skill animation centered on the world, and when it finishes, removes itself,
 * sets the screen's game state to 0 and calls the hero's setSkill with true.
 */
package com.galdalia.model.game.ui;

import com.badlogic.gdx.Gdx;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;

public class SkillEffect extends SpineSkel {

	GameScreen screen;
	
	public SkillEffect(GameScreen screen, String fileName) {
		super(JAsset.getInstance().getSkeletonData(
				JUtil.concat("gameRes/hero/", fileName, ".atlas")), "animation",
				false, 0, 0, Gdx.worldWidth, Gdx.worldHeight,
				Gdx.worldWidth>>1, Gdx.worldHeight>>1);
		this.screen = screen;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// This check runs after super.act has advanced the skeleton, so the finish steps run in
		// the same frame the animation ends.
		if(skelIsComplete("animation")){
			remove();
			screen.setGameState(0);
			screen.hero.setSkill(true);
		}
	}
}
