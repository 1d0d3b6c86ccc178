/*
 * Draws the frame rate at the stage's top-left once init(true) has been called; the singleton
 * keeps that flag and a font built on first use.
 */
package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * 帧率显示，调试时打开
 */
public class FPS {

	private static final FPS INSTANCE = new FPS();

	private boolean isShow;

	private BitmapFont font;

	private FPS() {
	}

	public static FPS getInst() {
		return INSTANCE;
	}

	public void init(boolean isShow) {
		this.isShow = isShow;
	}

	/**
	 * 在场景左上角画出帧率
	 */
	public void show(Stage stage) {
		if (!isShow) {
			return;
		}
		if (font == null) {
			font = new BitmapFont();
		}
		Batch batch = stage.getBatch();
		batch.setProjectionMatrix(stage.getCamera().combined);
		batch.begin();
		// BitmapFont treats y as the top of the text, so the label hangs 5 units below
		// Gdx.worldHeight and sits 5 units in from the left.
		font.draw(batch, JUtil.concat("FPS:", Gdx.graphics.getFramesPerSecond()), 5, Gdx.worldHeight - 5);
		batch.end();
	}
}
