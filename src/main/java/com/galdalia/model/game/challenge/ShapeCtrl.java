/*
 * Lays out a strip of collectible items read from tiled-map shapes and scrolls it left across the
 * challenge screen. showShape places a first shape and seven random ones end to end, starting just
 * past the right edge of the world. Each Item moves itself left by speedX every frame and checks
 * for overlap with the hero, adding score or counting coins and diamonds. act tracks the same
 * per-frame distance; once it passes the strip's total width, act stops and calls speedUp(false).
 * speedX, coinNum and diamondNum are shared by the group and every Item.
 */
package com.galdalia.model.game.challenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.utils.SoundUtil;

/**SHAPE模块*/
public class ShapeCtrl extends Group{
	
	GSChallenge screen;
	/**
	 * Pixels scrolled since showShape; grows by speedX each frame, like every Item.
	 */
	float dis;
	public int coinNum;
	public int diamondNum;
	float speedX;
	/**
	 * Right end of the laid-out strip; starts at the world width and grows by each shape's width.
	 */
	float totalW;
	boolean startMove;
	
	public ShapeCtrl() {
		screen = (GSChallenge) GameMain.screen();
		// Culling covers the world width and the area below the screen's top line.
		setCullingArea(new Rectangle(0, 0, Gdx.worldWidth, screen.getTopLine()));
		// Pixels per frame, not per second: both act methods move by it without using delta.
		speedX = 10;
	}
	/**显示图形*/
	public void showShape() {
		// Resetting dis and totalW makes a new strip start at the right edge again.
		dis = 0;
		totalW=Gdx.worldWidth;
		startMove = true;
		product(screen.chaInfo.getFirst_shape());
		String[] shapes = screen.chaInfo.getShapes();
		for (int i = 0; i < 7; i++) {
			// Seven shapes are drawn at random from the table list, and repeats are allowed.
			product(shapes[MathUtils.random(shapes.length - 1)]);
		}
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if (startMove) {
			dis+=speedX;
			// E.g. a world width of 800 plus shapes totalling 4000 gives totalW 4800; at 10 px per
			// frame, dis first exceeds it after 481 frames.
			if (dis > totalW) {
				startMove = false;
				screen.speedUp(false);
			}
		}
	}
	private void product(String fileName) {
		TiledMap gameMap = JAsset.getInstance().getTiledMap(
				JUtil.concat("notEncrypt/tmx/shape/", fileName, ".tmx"));
		/*
		 * 获得地图的属性
		 */
		MapProperties prop = gameMap.getProperties();
		// Map width in pixels is tile count times tile width, e.g. 20 tiles of 32 px give 640.
		int mapWidth = prop.get("width", Integer.class) * prop.get("tilewidth", Integer.class);
		
		MapLayers layers = gameMap.getLayers();
		for (MapLayer mapLayer : layers) {
			MapObjects objects = mapLayer.getObjects();
			for (MapObject mapObject : objects) {
				// Only rectangle objects become items; the object's name picks texture and type:
				// green 1, red 2, blue 3, gold 4, diamond 5.
				if (mapObject instanceof RectangleMapObject) {
					RectangleMapObject obj = (RectangleMapObject) mapObject;
					String name = obj.getName();
					Item item = null;
					if (name.equals("green")) {
						item = new Item("prop/greenGem.png", 1);
					}else if (name.equals("blue")) {
						item = new Item("prop/blueGem.png", 3);
					}else if (name.equals("gold")) {
						item = new Item("prop/gold.png", 4);
					}else if (name.equals("red")) {
						item = new Item("prop/redGem.png", 2);
					}else if (name.equals("diamond")) {
						item = new Item("prop/redGem.png", 5);
					}
					// Objects keep their map position, shifted right by the strip's width so far,
					// so that shapes sit end to end.
					item.setPosition(totalW+obj.getRectangle().x, obj.getRectangle().y);
					addActor(item);
				}
			}
		}
		// The next shape starts where this one ends.
		totalW+=mapWidth;
	}
	
	
	
	







/**道具对象*/
private class Item extends Image{
	int type;//类型,记录金钱的种类
	public Item(String path, int type) {
		super(JAsset.getInstance().getTexture(path));
		this.type = type;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		// Moves at the same per-frame rate that act adds to dis.
		moveBy(-speedX, 0);
		// The hero box's left and bottom edges move in by 10 px, while its width and height shrink
		// by 10, so the right and top edges stay put; e.g. a hero at x 100 with width 60 spans 110
		// to 170.
		float hx = screen.hero.getX() + 10;
		float hy = screen.hero.getY() + 10;
		float hw = screen.hero.getWidth() - 10;
		float hh = screen.hero.getHeight() - 10;
		
		// Box overlap test: there is no hit only when one box lies wholly left of, right of, above
		// or below the other.
		if (!(hx > getX() + getWidth() || hx + hw < getX()
				|| hy > getY() + getHeight() || hy + hh < getY())) {
			// Types 1 to 3 add 30, 50 and 100 score; types 4 and 5 count coins and diamonds on the
			// enclosing ShapeCtrl.
			switch (type) {
			case 1:
				screen.addScore(30);
				break;
			case 2:
				screen.addScore(50);
				break;
			case 3:
				screen.addScore(100);
				break;
			case 4:coinNum++;break;
			case 5:diamondNum++;break;
			default:
				break;
			}
			// The item is removed right after the hit, so each item pays out once.
			remove();
			SoundUtil.playSound("eat");
		}
	}
}
}
