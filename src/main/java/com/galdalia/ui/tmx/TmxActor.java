/*
 * Wraps a tiled map as a scene2d group that moves by a fixed offset each frame and draws the map,
 * or only the chosen layers, through a child actor created on the first act. The map's pixel size
 * comes from its tile counts and tile sizes, and the drawing child uses it to skip rendering while
 * the map lies entirely off screen.
 */
package com.galdalia.ui.tmx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.helper.JAsset;

public class TmxActor extends Group {
	private TiledMap map;
	private float speedX, speedY;
	private int[] layers;

	public TmxActor(TiledMap map, int... layers) {
		setTransform(true);
		this.layers = layers;
		this.map = map;
		MapProperties prop = map.getProperties();
		// Width in pixels is tiles across times tile width; a missing or non-Integer property
		// makes the unboxing fail.
		mapWidth = prop.get("width", Integer.class) * prop.get("tilewidth", Integer.class);
		mapHeight = prop.get("height", Integer.class) * prop.get("tileheight", Integer.class);
	}

	public TmxActor(String path) {
		// The cast passes a null array instead of an empty one, and null layers means every layer
		// is rendered.
		this(JAsset.getInstance().getTiledMap(path), (int[]) null);
	}

	public TmxActor(TiledMap map) {
		this(map, (int[]) null);
	}

	public void setSpeed(float speedX, float speedY) {
		this.speedX = speedX;
		this.speedY = speedY;
	}

	public void addSpeed(float speedX, float speedY) {
		this.speedX += speedX;
		this.speedY += speedY;
	}

	private boolean init = true;

	@Override
	public void act(float delta) {
		if (init) {
			init = false;
			initLayer();
		}
		super.act(delta);
		// The offset is applied once per act call and is not scaled by delta.
		moveBy(speedX, speedY);
	}

	protected void initLayer() {
		// The actor must be on a stage at its first act, since the renderer shares the stage's
		// batch.
		MapBounds mapBounds = new MapBounds(map, getStage().getBatch(), layers);
		addActor(mapBounds);
	}

	protected float mapWidth, mapHeight;

	public float getMapWidth() {
		return mapWidth;
	}

	public float getMapHeight() {
		return mapHeight;
	}

	class MapBounds extends Actor {
		private OrthogonalTiledMapRenderer renderer;
		int[] layers;

		public MapBounds(TiledMap map, Batch batch, int[] layers) {
			this.renderer = new OrthogonalTiledMapRenderer(map, batch);
			this.layers = layers;
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// The view origin in map coordinates is the parent's position negated; e.g. a parent
			// at x=-100 shows map pixels 100 to 100+Gdx.worldWidth.
			float x = -getParent().getX();
			float y = -getParent().getY();
			// 如果地图超出屏幕，则不渲染
			if ((x > mapWidth) || (x + Gdx.worldWidth < 0) || (y > mapHeight)
					|| (y + Gdx.worldHeight < 0)) {
				return;
			}
			colorReset(batch, parentAlpha);
			renderer.setView(x, y, Gdx.worldWidth, Gdx.worldHeight);
			if (layers == null) {
				renderer.render();
			} else {
				renderer.render(layers);
			}
		}
	}
}
