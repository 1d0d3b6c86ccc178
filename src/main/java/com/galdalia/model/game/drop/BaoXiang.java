/*
 * A treasure chest that drifts left and, when the hero comes near, is pulled in and collected,
 * handing each of its awards to the screen. act moves it by xSpeed each frame unless attractEffect
 * is pulling it. Attraction is skipped while the hero is dead or toScreen. The chest is removed
 * once collected or once it is fully past the left edge.
 */
package com.galdalia.model.game.drop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.utils.task.parser.Award;

import java.util.List;

/**宝箱*/
public class BaoXiang extends Image{
	/**
	 * Pixels per frame, negative so the chest drifts left; drawn from -7 to -3.
	 */
	private float xSpeed ;
	GameScreen screen;
	private float r = 200f;//吸附半径
	private List<Award> awards;
	public BaoXiang(List<Award> awards, float x, float y) {
		super(JAsset.getInstance().getTexture("prop/baoxiang.png"));
		this.awards = awards;
		screen = (GameScreen) GameMain.screen();
		xSpeed = MathUtils.random(-7,-3);
		// Centres the chest on the drop point; the centred origin makes the squash pulse scale
		// about the middle.
		setPosition(x, y, Align.center);
		setOrigin(Align.center);
		// At either edge the chest is clamped and its speed doubled. remove() does nothing here:
		// the chest has no parent yet, and DropGroup.addBaoXiang adds it right after.
		edgeCheck();
		// Endless squash pulse: 0.4 s wider and flatter, then 0.4 s back.
		addAction(Actions.forever(Actions.sequence(
				Actions.scaleBy(0.15f, -0.15f, 0.4f),
				Actions.scaleBy(-0.15f, 0.15f, 0.4f)
				)));
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		// The chest drifts only when it isn't being pulled; attractEffect also performs the pull
		// and the collection as a side effect.
		if (screen.hero.isDeath() || screen.hero.toScreen() || !attractEffect()) {
			moveBy(xSpeed, 0);
			if (getX() < -getWidth()) {
				remove();
			}
		}
	}
	public void edgeCheck() {
		if (getX() <= 0) { // 碰左边界
			setX(0);
			// Doubles the speed, e.g. -5 becomes -10.
			xSpeed += xSpeed;
			remove();
		} else if (getX() >= Gdx.worldWidth - getWidth()) {// 碰右边界
			setX(Gdx.worldWidth - getWidth());
			xSpeed += xSpeed;

		}
	}
	/**宝箱吸附*/
	private boolean attractEffect() {
		boolean flag = true;
		float hx = screen.hero.getSkelX();
		float hy = screen.hero.getSkelY();
		// The chest's centre, since the origin is centred.
		float x1 = getX()+getOriginX();
		float y1 = getY()+getOriginY();
		
		float x_dif = Math.abs(hx - x1);
		float y_dif = Math.abs(hy - y1);
		// Distance is Manhattan (|dx|+|dy|). E.g. dx 80 and dy 50 give 130, inside 200, so the
		// chest is pulled 15 px toward the hero. dx 40 and dy 30 give 70, which collects it.
		if (x_dif + y_dif <= r) {
			if (x_dif + y_dif < 100) {
				getBaoXiang();
			}else {
				float attractSpeed = 15f;
				float degree = MathUtils.getAngle(x1, y1, hx, hy);
				moveBy(MathUtils.cosDeg(degree)*attractSpeed, MathUtils.sinDeg(degree)*attractSpeed);
			}
		}else {
			flag = false;
		}
		return flag;
	}
	/**获得宝箱*/
	private void getBaoXiang() {
		for (Award award : awards) {
			screen.collect(award);
		}
		remove();
	}
}
