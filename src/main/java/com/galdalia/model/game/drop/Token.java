package com.galdalia.model.game.drop;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.utils.task.ResType;
import com.galdalia.utils.task.parser.Award;

/**金币,砖石: shown flying to the hero; DropGroup has already collected the award.*/
public class Token extends Group {
	private boolean toHero;
	private float attractSpeed = 15f;
	private GameScreen screen;

	public Token(float x, float y, Award award) {
		setTransform(true);
		screen = (GameScreen) GameMain.screen();
		// the same pictures as the coins and diamonds of ShapeCtrl
		String path = award.getType() == ResType.coin ? "prop/gold.png" : "prop/redGem.png";
		new Image(JAsset.getInstance().getTexture(path)).setPosition(0, 0, Align.center).addTo(this);
		setPosition(x, y);
		setScale(0);
		addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.2f),
				Actions.moveBy(MathUtils.random(0, 100), MathUtils.random(-100, 100), 0.6f)), Actions.delay(0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						toHero = true;
					}
				})));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Like Gem: waits while the hero is away, then homes in and goes when it reaches him.
		if (toHero && !screen.hero.toScreen() && !screen.hero.isDeath()) {
			float hx = screen.hero.getSkelX();
			float hy = screen.hero.getSkelY();
			if (Math.abs(hx - getX()) + Math.abs(hy - getY()) < 50) {
				remove();
			} else {
				float degree = MathUtils.getAngle(getX(), getY(), hx, hy);
				moveBy(attractSpeed * MathUtils.cosDeg(degree), attractSpeed * MathUtils.sinDeg(degree));
			}
		}
	}
}
