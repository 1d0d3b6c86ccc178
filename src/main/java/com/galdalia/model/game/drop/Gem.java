/*
 * A gem that bursts out from a drop point and then homes in on the hero for score. The constructor
 * adds the type's centred image, grows the group from scale 0 while moving it by the given offset,
 * and after a short delay sets toHero. From then on act moves the gem 15 px a frame toward the
 * hero's skeleton position; once it is close enough, act removes it and adds the type's score.
 * Homing pauses while the hero is dead or toScreen.
 */
package com.galdalia.model.game.drop;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.game.GameScreen;

/**砖石*/
public class Gem extends Group {

	/**
	 * Only types 1 to 3 get an image and a score here; 4 and 5 get neither.
	 */
	public static final int GREEN = 1;
	public static final int RED = 2;
	public static final int BLUE = 3;
	public static final int GOLD = 4;
	public static final int DIAMOND = 5;
	private boolean toHero;
	private int type;
	private float attractSpeed;
	private GameScreen screen;
	public Gem(int type, float ofstX, float ofstY) {
		// Transform is on, so the group's scale applies to its image child.
		setTransform(true);
		screen = (GameScreen) GameMain.screen();
		this.type = type;
		attractSpeed = 15f;
		switch (type) {
		case GREEN:
			// Centred on the group's position, so getX and getY in act give the gem's middle.
			new Image(JAsset.getInstance().getTexture("prop/greenGem.png"))
					.setPosition(0, 0, Align.center).addTo(this);
			break;
		case RED:
			new Image(JAsset.getInstance().getTexture("prop/redGem.png"))
					.setPosition(0, 0, Align.center).addTo(this);
			break;
		case BLUE:
			new Image(JAsset.getInstance().getTexture("prop/blueGem.png"))
					.setPosition(0, 0, Align.center).addTo(this);
			break;

		default:
			break;
		}
		setScale(0);
		// The scale-up takes 0.2 s and the move 0.6 s; with the 0.1 s delay, homing starts 0.7 s
		// after creation.
		addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.2f),Actions.moveBy(ofstX, ofstY, 0.6f)),Actions.delay(0.1f),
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
		
		if (toHero) {
			if (screen.hero.toScreen() || screen.hero.isDeath()) {
				
			}else {
				float hx = screen.hero.getSkelX() ;
				float hy = screen.hero.getSkelY() ;
				float x1 = getX();
				float y1 = getY();
				float x_dif = Math.abs(hx - x1);
				float y_dif = Math.abs(hy - y1);
				// A Manhattan distance under 50 collects the gem, e.g. dx 30 and dy 15 give 45.
				if (x_dif + y_dif < 50) {
					remove();
					// Green adds 30, red 50 and blue 100, the same values as the shape items.
					switch (type) {
					case GREEN:
						screen.addScore(30);
						break;
					case RED:
						screen.addScore(50);
						break;
					case BLUE:
						screen.addScore(100);
						break;

					default:
						break;
					}
					
				}else {
					float degree = MathUtils.getAngle(x1, y1, hx, hy);
					// A fixed 15 px per frame along the angle to the hero.
					moveBy(attractSpeed*MathUtils.cosDeg(degree), attractSpeed*MathUtils.sinDeg(degree));
				}
				
			}
		}
	}

}
