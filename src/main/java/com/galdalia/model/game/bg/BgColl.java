/*
 * Streams obstacle chunks across the background. distance grows by speedX every frame, and when it
 * passes totalW, the width spawned so far, product places a random TMX chunk's rectangle objects
 * as Items just beyond the right edge. Items move left by the same speedX, so they stay in step
 * with that count. Each Item tests the hero with a box check, then a polygon overlap, and deals
 * damage on contact.
 */
package com.galdalia.model.game.bg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.BgInfo;
import com.galdalia.table.parser.EnemyInfo;

public class BgColl extends Group {

	private BgInfo bgInfo;
	/**
	 * speedX is pixels per frame, not scaled by delta; totalW is the summed width of every chunk
	 * spawned so far.
	 */
	float speedX, distance, totalW;
	GameScreen screen;

	public BgColl(BgInfo bgInfo) {
		this.bgInfo = bgInfo;

		screen = (GameScreen) GameMain.screen();

		// Children outside the world width and background height are skipped when drawing.
		setCullingArea(new Rectangle(0, 0, Gdx.worldWidth, GameScreen.getBgHeight()));

		speedX = 6;

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		distance += speedX;
		// With distance and totalW both starting at 0, the first act already spawns a chunk.
		if (distance > totalW) {
			product();
		}
	}

	private void product() {
		String[] collFiles = bgInfo.getCollFiles();
		String result = collFiles[MathUtils.random(collFiles.length - 1)];
		TiledMap map = JAsset.getInstance().getTiledMap(JUtil.concat("notEncrypt/tmx/bgColl/", result, ".tmx"));
		MapProperties properties = map.getProperties();
		// Pixel width is tile count times tile width, e.g. 40 tiles of 32 gives 1280.
		int mapWidth = properties.get("width", Integer.class) * properties.get("tilewidth", Integer.class);
		MapLayers layers = map.getLayers();
		for (MapLayer mapLayer : layers) {
			MapObjects objects = mapLayer.getObjects();
			for (MapObject mapObject : objects) {
				// Only rectangle objects spawn items, and each one's name must parse as an integer
				// row id in the monster table, or parseInt throws.
				if (mapObject instanceof RectangleMapObject) {
					RectangleMapObject obj = (RectangleMapObject) mapObject;
					int index = Integer.parseInt(obj.getName());
					Item item = new Item(index);
					// Starts the chunk where the previous one ends, minus what has already
					// scrolled: worldWidth 720, totalW 0 and distance 6 put an object at rect.x
					// 100 at x 814.
					item.setPosition(Gdx.worldWidth + totalW - distance + obj.getRectangle().x, obj.getRectangle().y);
					addActor(item);
				}
			}
		}
		totalW += mapWidth;
	}

	public void addSpeed(float addValue) {
		speedX += addValue;
	}

	private class Item extends Group {
		private Polygon polygon;

		/**
		 * Table skel 0 builds a looping idle Spine with table size and offsets, skel 1 a plain
		 * image sized to its texture; the hit polygon defaults to the full rectangle when the
		 * table gives no bounds.
		 */
		public Item(int file) {

			EnemyInfo enemyInfo = TableManager.getInstance().getData("json_file/mons_info.json", file, EnemyInfo.class);
			switch (enemyInfo.getSkel()) {
			case 0:
				SpineSkel skel = new SpineSkel(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/enemy/", enemyInfo.getRes(), ".atlas")));
				skel.setAnim("idle", true);
				float x_ofs = enemyInfo.getX_ofs();
				float y_ofs = enemyInfo.getY_ofs();
				float height = enemyInfo.getHeight();
				float width = enemyInfo.getWidth();
				skel.setPosition(x_ofs, y_ofs);
				addActor(skel);
				setSize(width, height);
				float[] bounds = enemyInfo.getBounds();
				if (bounds == null) {
					bounds = new float[] { 0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight() };
				}
				polygon = new Polygon(bounds);

				setOrigin(x_ofs, y_ofs);
				break;
			case 1:
				Image img = new Image(JAsset.getInstance().getTexture(JUtil.concat("gameRes/enemy/", enemyInfo.getRes(), ".png")));
				setSize(img.getWidth(), img.getHeight());
				addActor(img);
				bounds = enemyInfo.getBounds();
				if (bounds == null) {
					bounds = new float[] { 0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight() };
				}
				polygon = new Polygon(bounds);
				break;
			}
		}

		@Override
		protected void positionChanged() {
			super.positionChanged();
			polygon.setPosition(getX(), getY());
		}

		@Override
		protected void originChanged() {
			super.originChanged();
			polygon.setOrigin(getOriginX(), getOriginY());
		}

		@Override
		protected void scaleChanged() {
			super.scaleChanged();
			polygon.setScale(getScaleX(), getScaleY());
		}

		@Override
		protected void rotateChanged() {
			super.rotateChanged();
			polygon.setRotation(getRotation());
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			moveBy(-speedX, 0);
			// Removed only once its right edge has passed x 0.
			if (getX() < -getWidth()) {
				remove();
			} else {
				if (!(screen instanceof GSChallenge) || !((GSChallenge) screen).isSpeeding()) {// 不处于无敌飞行
					if (!screen.hero.notCheck()) {// 玩家非无敌或未死亡
						float heroX = screen.hero.getX();
						float heroY = screen.hero.getY();
						float width = screen.hero.getWidth();
						float height = screen.hero.getHeight();
						if (heroX + width >= getX() && heroX <= getX() + getWidth() && heroY + height >= getY()
						        && heroY <= getY() + getHeight()) {// 初步检测
							if (screen.hero.getPolygon().overlaps(polygon)) {// 精确检测
								// Called on every frame the shapes overlap, not once per contact.
								screen.hero.reduceHp(45, true);
							}
						}
					}
				}
			}
		}
	}
}
