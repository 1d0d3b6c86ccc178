/*
 * Builds a scrolling background from a TMX file. Each layer pair becomes a SpeedLayer whose speed
 * is the shared speed scaled by that layer's factor map property, and addSpeed passes a change on
 * to each of them.
 */
package com.galdalia.model.game.bg;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.ui.tmx.BgTmxActor;
import com.galdalia.ui.tmx.TmxActor;

public class Bg extends BgTmxActor {

	public Bg(String tmxPath) {
		super(tmxPath, true);
	}

	@Override
	protected void singleInit(MapProperties properties, TmxActor currA, TmxActor nextA) {
		// A layer without a factor property keeps 0, so addSpeed never changes its speed.
		float factor = 0;
		Object factorObj = properties.get("factor");
		if (factorObj != null) {
			factor = Float.parseFloat(factorObj.toString());
		}
		SpeedLayer sl = new SpeedLayer(currA, nextA, horizontal, factor);
		addActor(sl);
	}

	public void addSpeed(float xSpeed) {
		// begin and end on the child snapshot array let children change during the loop; every
		// begin needs its matching end.
		Actor[] actors = getChildren().begin();
		int n = getChildren().size;
		for (int i = 0; i < n; i++) {
			Actor actor = actors[i];
			if (actor instanceof SpeedLayer) {
				((SpeedLayer) actor).addSpeed(xSpeed);
			}
		}
		getChildren().end();
	}

	class SpeedLayer extends SingleLayer {
		private final float factor;

		public SpeedLayer(TmxActor currA, TmxActor nextA, boolean horizontal, float factor) {
			super(currA, nextA, horizontal);
			this.factor = factor;
		}

		void addSpeed(float xSpeed) {
			// Negated so a positive speed moves the layer left, e.g. xSpeed 2 with factor 0.5 adds
			// -1 to each actor.
			currA.addSpeed(-xSpeed * factor, 0);
			nextA.addSpeed(-xSpeed * factor, 0);
		}

	}
}
