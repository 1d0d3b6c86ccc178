/*
 * A skill beam shown as a Spine skeleton in three stages: in once, idle looping, then out once
 * after the LaserB lifetime ends, and then the actor removes itself. When the hero fires it, it
 * also raises the hero's shield with the beam's lifetime as its limit, and at the end it clears
 * the hero's skill state and stops the launch sound.
 */
package com.galdalia.model.game.blt;

import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.game.sprite.Hero;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.parser.Bullet;
import com.galdalia.utils.SoundUtil;

public class HeroSkillB extends LaserB {

	protected String in;
	protected String out;
	protected String idle;
	protected SpineSkel bullet;
	private GameScreen screen;

	public HeroSkillB(Sprite fireActor, boolean isSkill, Bullet bt, float x, float y) {
		super(fireActor, isSkill, bt, x, y);
	}

	@Override
	protected void initBullet(Bullet bt, float x, float y) {
		screen = (GameScreen) GameMain.screen();
		in = "in";
		out = "out";
		idle = "idle";
		String bulletPath = bt.getRes();
		bullet = new SpineSkel(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/bullet/", bulletPath, ".atlas")));
		bullet.setAnim(in, false);
		bullet.setPosition(bt.getX_ofs(), bt.getY_ofs()).addTo(this);
		// LaserB.act counts life in seconds and hurtSnap in frames.
		hurtSnap = 10;
		life = 5;

		if (fireActor instanceof Hero) {
			screen.hero.setShield(true);
			screen.hero.setShieldLimit(life);
		}

		super.initBullet(bt, x, y);
	}

	@Override
	public boolean notCheck() {
		// Collisions are skipped while the in or out stage plays, unless isInit reports true;
		// otherwise LaserB decides.
		return (bullet.isInit() || !(bullet.currName.equals(in) || bullet.currName.equals(out))) ? super.notCheck() : true;
	}

	@Override
	protected void removeDeal() {
		bullet.setAnim(out, false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Stage changes wait while the shooter has stopped firing.
		if (!fireActor.isStopFireSkill()) {
			if (bullet.skelIsComplete(in)) {
				bullet.setAnim(idle, true);
				SoundUtil.playLaunch();
			} else if (bullet.skelIsComplete(out)) {
				remove();

				if (fireActor instanceof Hero) {
					screen.hero.setSkill(false);
					SoundUtil.stopLaunch();
				}
			}
		}
	}
}
