/*
 * Spine effect that plays "in", loops "idle" for life seconds while the skill fires, then plays
 * "out" and removes itself. Each frame it moves to the sprite's fire point. For a Hero owner it
 * turns on the hero's shield with the same time limit, and clears the hero's skill flag on exit.
 */
package com.galdalia.model.game.blt_ctrl;

import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.model.game.sprite.Hero;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.utils.SoundUtil;

public class WuLalaSkillBC extends SpineSkel {
	Sprite sprite;
	GameScreen screen;
	private float timeCount;
	private float life;

	public WuLalaSkillBC(Sprite sprite) {
		super(JAsset.getInstance().getSkeletonData("gameRes/huodan_fazhen.atlas"), "in", false, sprite.getX()
				+ sprite.getData().getFireX(), sprite.getY() + sprite.getData().getFireY());
		this.sprite = sprite;
		screen = (GameScreen) GameMain.screen();
		// Eight seconds of idle; the same value is set as the hero's shield limit.
		life = 8;
		// The shield calls go to the screen's hero, not to the sprite passed in.
		if (sprite instanceof Hero) {
			screen.hero.setShield(true);
			screen.hero.setShieldLimit(life);
		}
	}

	public void act(float delta) {
		super.act(delta);
		float x = sprite.getX() + sprite.getData().getFireX();
		float y = sprite.getY() + sprite.getData().getFireY();
		setPosition(x, y);// 跟随发射组件移动
		// While the skill is disabled the effect hides and its idle timer does not advance, so the
		// remaining time resumes once it shows again.
		if (sprite.isStopFireSkill()) {
			// 禁用技能，不休眠
			if (isVisible()) {
				setVisible(false);
			}
		} else {
			if (!isVisible()) {
				setVisible(true);
			}
			// When "in" completes, the loop switches to idle and the sprite is asked for its skill
			// bullet.
			if (skelIsComplete("in")) {
				setAnim("idle", true);
				sprite.addSkillBullet("sfsd");
			} else if (skelIsComplete("out")) {
				remove();
				if (sprite instanceof Hero) {
					screen.hero.setSkill(false);
				}
			} else if (currName.equals("idle")) {
				timeCount += delta;
				// Once the accumulated idle time reaches life, the launch sound stops, the timer
				// resets, "out" plays once and the sprite's bullet index is bumped.
				if (timeCount >= life) {
					SoundUtil.stopLaunch();
					timeCount = 0;
					setAnim("out", false);
					sprite.addBulletIndex();
				} else {
					// The launch sound is requested on every idle frame until the limit is
					// reached.
					SoundUtil.playLaunch();
				}
			}
		}
	}
}
