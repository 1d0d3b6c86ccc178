/*
 * Base screen that owns a scene2d Stage, with a stretch viewport sized to the world, and an input
 * multiplexer. show builds both, afterTrans routes input to the stage, and hide disposes the stage
 * and clears shared temporary assets and shaders.
 */
package com.galdalia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.helper.FPS;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.ShaderFac;

public class ScreenAdapter implements Screen {

	public Stage mainStage;

	protected InputMultiplexer input;

	private boolean usePolygonBatch;

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		input = new InputMultiplexer();
		// setUsePolygonBatch only has an effect if it is called before show.
		if (usePolygonBatch) {
			mainStage = new Stage(new StretchViewport(Gdx.worldWidth, Gdx.worldHeight), new PolygonSpriteBatch());
		} else {
			mainStage = new Stage(new StretchViewport(Gdx.worldWidth, Gdx.worldHeight));
		}
	}

	public void setUsePolygonBatch(boolean usePolygonBatch) {
		this.usePolygonBatch = usePolygonBatch;
	}

	@Override
	public void hide() {
		input.clear();
		mainStage.dispose();
		// This runs for every screen that hides, including the outgoing screen at the end of a
		// transition.
		JAsset.getInstance().clearTmpRes();
		ShaderFac.dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void act() {
		mainStage.act();
	}

	@Override
	public void draw() {
		mainStage.draw();
	}

	public void afterTrans() {
		input.addProcessor(mainStage);
		Gdx.input.setInputProcessor(input);
	}

	public void afterDraw() {
		FPS.getInst().show(mainStage);
	}
}
