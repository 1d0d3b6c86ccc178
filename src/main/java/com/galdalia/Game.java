/*
 * Drives a libGDX application through screens, stepping game logic at a fixed design rate of 60
 * steps per second and blending between an outgoing and an incoming screen during a transition.
 * The first setScreen call installs a screen directly. Later calls queue a next screen, and render
 * draws both screens into offscreen frame buffers and hands their textures to a ScreenTransition
 * until the elapsed time reaches its duration, when the next screen replaces the current one.
 * Pause, resume, resize and dispose are forwarded to whichever of the two screens exist. create
 * must run before any transition, since it allocates the frame buffers.
 */
package com.galdalia;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.galdalia.helper.JAsset;
import com.galdalia.screen_trans.ScreenTransition;

public abstract class Game implements ApplicationListener {

	// 设计帧时长（秒）
	private static final float DESIGN_SEC_PER_FRAME = 0.016666668F;

	// 是否开始转场动画
	private boolean isTrans;
	// 当前场景
	private ScreenAdapter currScreen;
	// 下一个场景
	private ScreenAdapter nextScreen;
	// 现在的场景内渲染内容
	private FrameBuffer currFbo;
	// 下一个场景的渲染内容
	private FrameBuffer nextFbo;
	private Batch spriteBatch;
	// 场景当前转换用时
	private float transElapsed;
	// 场景转换总共用时
	private float transformDuration;
	// 场景转换效果
	private ScreenTransition screenTransition;

	private float remainDelta;

	private int worldWidth;

	private int worldHeight;

	public Game(int worldWidth, int worldHeight) {
		this.worldHeight = worldHeight;
		this.worldWidth = worldWidth;
	}

	@Override
	public void create() {
		// The world size is published on Gdx fields so that ScreenAdapter.show can size each
		// stage's viewport from it.
		Gdx.worldWidth = worldWidth;
		Gdx.worldHeight = worldHeight;
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		// Both buffers take the window size at creation; resize does not recreate them.
		currFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
		nextFbo = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
	}

	@Override
	public void dispose() {
		if (currScreen != null) {
			currScreen.hide();
		}
		if (nextScreen != null) {
			nextScreen.hide();
		}
		currFbo.dispose();
		currScreen = null;
		nextFbo.dispose();
		nextScreen = null;
	}

	@Override
	public void pause() {
		if (currScreen != null) {
			currScreen.pause();
		}
		if (nextScreen != null) {
			nextScreen.pause();
		}
	}

	@Override
	public void resume() {
		if (currScreen != null) {
			currScreen.resume();
		}
		if (nextScreen != null) {
			nextScreen.resume();
		}
	}

	@Override
	public void render() {
		render(Gdx.graphics.getDeltaTime());
	}

	// 逻辑运算的发生
	protected void render(float deltaTime) {
		// Accumulated time decides how many logic steps run. A 0.010 delta with no remainder gives
		// 0 steps and carries 0.010. A following 0.010 makes 0.020, giving 1 step and a remainder
		// of about 0.0033. A 0.040 delta gives 2 steps and drops the excess, so logic never runs
		// more than twice per frame.
		float currDelta = remainDelta + deltaTime;
		int renderCount = 1;
		if (currDelta < DESIGN_SEC_PER_FRAME) {
			renderCount = 0;
			remainDelta = currDelta;
		} else if (currDelta >= 2 * DESIGN_SEC_PER_FRAME) {
			renderCount = 2;
			remainDelta = 0;
		} else {
			remainDelta = currDelta - DESIGN_SEC_PER_FRAME;
		}
		if (nextScreen == null) {
			screenRender(currScreen, renderCount);
		} else {
			// Transition time advances by one design frame per call, not by the real delta, so a
			// 0.5 second transition ends after 30 rendered frames.
			transElapsed += DESIGN_SEC_PER_FRAME;
			// With a null transition the duration is 0, so the swap happens on the first render
			// after setScreen, and nothing is drawn on that frame.
			if (transElapsed >= transformDuration) {
				isTrans = false;
				currScreen.hide();
				currScreen = nextScreen;
				currScreen.afterTrans();
				nextScreen = null;
				screenTransition = null;
			} else {
				// During a transition each screen acts exactly once per frame, whatever
				// renderCount is.
				currFbo.begin();
				screenRender(currScreen, 1);
				currFbo.end();

				nextFbo.begin();
				screenRender(nextScreen, 1);
				nextFbo.end();

				float alpha = transElapsed / transformDuration;
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				screenTransition.render(spriteBatch, currFbo.getColorBufferTexture(),
						nextFbo.getColorBufferTexture(), alpha);
			}
		}
	}

	private void screenRender(ScreenAdapter screen, int renderCount) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		for (int i = 0; i < renderCount; i++) {
			screen.act();
		}
		screen.draw();
		screen.afterDraw();
	}

	@Override
	public void resize(int width, int height) {
		if (currScreen != null) {
			currScreen.resize(width, height);
		}
		if (nextScreen != null) {
			nextScreen.resize(width, height);
		}
	}

	public void setScreen(ScreenAdapter screen) {
		setScreen(screen, null);
	}

	/**
	 * Reads the flag from the running listener, so it assumes that listener is a Game.
	 */
	public static boolean isTrans() {
		return ((Game) Gdx.app.getApplicationListener()).isTrans;
	}

	/**
	 * 转换场景
	 * 
	 * @param screen
	 *            下一个场景
	 * @param screenTransition
	 *            转换效果
	 */
	public void setScreen(ScreenAdapter screen, ScreenTransition screenTransition) {
		if (currScreen == null) {
			this.currScreen = screen;
			currScreen.show();
			currScreen.resize(this.worldWidth, this.worldHeight);
			currScreen.afterTrans();
		} else {
			JAsset.getInstance().turnActive();
			isTrans = true;
			nextScreen = screen;
			nextScreen.show();
			nextScreen.resize(Gdx.worldWidth, Gdx.worldHeight);
			// Input stays off for the whole transition; afterTrans on the incoming screen restores
			// it.
			Gdx.input.setInputProcessor(null);
			this.screenTransition = screenTransition;
			if (screenTransition != null) {
				transformDuration = screenTransition.getDuration();
			} else {
				transformDuration = 0;
			}
			transElapsed = 0;
			// The batch comes from the incoming screen's stage, which exists because show was
			// called just above.
			spriteBatch = screen.mainStage.getBatch();
		}
	}

	/**
	 * 获得正在运行的场景
	 * 
	 * @return 场景
	 */
	public ScreenAdapter getScreen() {
		return nextScreen != null ? nextScreen : currScreen;
	}

}
