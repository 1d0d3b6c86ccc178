/*
 * Builds an endlessly scrolling background from a tiled map: on its first act, each visible layer
 * becomes two TmxActor copies that draw only that layer and move along one axis at that layer's
 * "speed" property. A SingleLayer helper, added after each pair, moves whichever copy has scrolled
 * fully out of view so that it sits against the other copy again, and the layer loops without a
 * gap. Subclasses can override singleInit to attach something else for each layer.
 */
package com.galdalia.ui.tmx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.helper.JAsset;

public class BgTmxActor extends Group {
	protected boolean init = true;
	protected boolean horizontal;
	protected TiledMap map;

	public BgTmxActor(String path, boolean horizontal) {
		this.horizontal = horizontal;
		map = JAsset.getInstance().getTiledMap(path);
	}

	@Override
	public void act(float delta) {
		// The flag is cleared before init() runs, so the layers are built exactly once, on the
		// first frame rather than in the constructor.
		if (init) {
			init = false;
			init();
		}
		super.act(delta);
	}

	protected void singleInit(MapProperties layerProp, TmxActor currA,
			TmxActor nextA) {
		addActor(new SingleLayer(currA, nextA, horizontal));
	}

	protected void init() {
		MapLayers layers = map.getLayers();

		int length = layers.getCount();
		for (int i = 0; i < length; i++) {
			MapLayer layer = layers.get(i);
			if (layer.isVisible()) {
				MapProperties layerProp = layer.getProperties();
				Object obj = layerProp.get("speed");
				float data = 0;
				if (obj != null) {
					// The property is negated, so a speed of 2 moves the layer 2 units per frame
					// toward negative x or y; a non-numeric value makes parseFloat throw.
					data = -Float.parseFloat(obj.toString());
				}
				final TmxActor currA = new TmxActor(map, i);
				addActor(currA);
				final TmxActor nextA = new TmxActor(map, i);
				addActor(nextA);
				if (horizontal) {
					currA.setSpeed(data, 0);
					nextA.setSpeed(data, 0);
					// For negative motion the second copy starts one unit before the first copy's
					// far edge, overlapping it by one unit; e.g. a 480-wide map puts nextA at 479.
					// Zero speed also falls to the else branch, which leaves nextA parked just
					// left of or below the first copy.
					if (data < 0) {
						nextA.setX(currA.getMapWidth() - 1);
					} else {
						nextA.setX(-nextA.getMapWidth() + 1);
					}
				} else {
					currA.setSpeed(0, data);
					nextA.setSpeed(0, data);
					if (data < 0) {
						nextA.setY(currA.getMapHeight() - 1);
					} else {
						nextA.setY(-nextA.getMapHeight() + 1);
					}
				}
				// singleInit adds the SingleLayer after both copies, so within this group's act it
				// runs after they have moved.
				singleInit(layerProp, currA, nextA);
			}
		}
	}

	public class SingleLayer extends Actor {
		protected TmxActor currA;
		protected TmxActor nextA;
		protected boolean horizontal;

		public SingleLayer(TmxActor currA, TmxActor nextA, boolean horizontal) {
			this.currA = currA;
			this.nextA = nextA;
			this.horizontal = horizontal;
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if (horizontal) {
				// When currA has moved a full map width past the left edge it is placed right
				// after nextA; e.g. with width 480 and nextA at -1, currA goes to 479. When it has
				// passed the world's right edge it goes immediately before nextA. nextA is then
				// checked against currA's possibly updated position.
				if (currA.getX() <= -currA.getMapWidth()) {
					currA.setX(nextA.getX() + nextA.getMapWidth());
				} else if (currA.getX() >= Gdx.worldWidth) {
					currA.setX(nextA.getX() - currA.getMapWidth());
				}
				if (nextA.getX() <= -nextA.getMapWidth()) {
					nextA.setX(currA.getX() + currA.getMapWidth());
				} else if (nextA.getX() >= Gdx.worldWidth) {
					nextA.setX(currA.getX() - nextA.getMapWidth());
				}
			} else {
				if (currA.getY() <= -currA.getMapHeight()) {
					currA.setY(nextA.getY() + nextA.getMapHeight());
				} else if (currA.getY() >= Gdx.worldHeight) {
					currA.setY(nextA.getY() - currA.getMapHeight());
				}
				if (nextA.getY() <= -nextA.getMapHeight()) {
					nextA.setY(currA.getY() + currA.getMapHeight());
				} else if (nextA.getY() >= Gdx.worldHeight) {
					nextA.setY(currA.getY() - nextA.getMapHeight());
				}
			}
		}
	}
}
