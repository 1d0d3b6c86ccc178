/*
 * On-screen layout tuner for a set of stage actors. It takes over keyboard input, outlines the
 * selected actor with a translucent box and shows its position, size, scale, rotation and font
 * scale in a green label. Key presses pick the actor and record the held key; the overlay's act
 * method runs each frame, repeating held-key moves and resizes every few frames and syncing the
 * box and readout to the actor. ENTER or MENU removes the overlay, disposes its texture and font,
 * and gives input back to the processor that was active before.
 */
package com.galdalia.utils.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.ui.TTFLabel;

import java.util.List;

public class LayoutDebug implements InputProcessor {
	/**
	 * Actors that TAB or BACK cycle through; the first is selected at start and must already be on
	 * a stage, since its stage receives the overlay.
	 */
	private Actor[] actors;
	private DebugActor debugActor;
	private Label infoLabel;

	/**
	 * Index of the selected actor in actors, wrapping to 0 past the last one.
	 */
	private int debugIndex = 0;

	private Actor choosenActor;
	private InputProcessor lastInput;

	/**
	 * Held-key state read by DebugActor.act: keyDown and keyCode say which key is held, and
	 * timeCount counts frames between repeats.
	 */
	private boolean keyDown = false;

	private int timeCount;

	private int keyCode;

	/**
	 * Scratch vector reused each frame for the stage-coordinate conversion.
	 */
	private static final Vector2 tmpCoords = new Vector2();

	/**
	 * The list is copied into an array so both constructors share the same indexing.
	 */
	public LayoutDebug(List<Actor> actors) {
		this.actors = new Actor[actors.size()];
		actors.toArray(this.actors);
		init();
	}

	public LayoutDebug(Actor... actors) {
		this.actors = actors;
		init();
	}

	private void init() {
		// After 1 s this thread has the render thread take over input, keeping the previous processor
		// for restore, and add the overlay. By then init below has created infoLabel and debugActor.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						lastInput = Gdx.input.getInputProcessor();
						Gdx.input.setInputProcessor(LayoutDebug.this);
						actors[0].getStage().addActor(infoLabel);
						actors[0].getStage().addActor(debugActor);
					}
				});
			}
		}).start();
		infoLabel = new Label("", new LabelStyle(new BitmapFont(), Color.GREEN));
		infoLabel.setPosition(0, 400);
		debugActor = new DebugActor();
		// An empty list or no actors makes actors[0] throw here.
		choosenActor = actors[0];
	}

	@Override
	public boolean keyDown(int keycode) {
		keyDown = true;
		keyCode = keycode;
		// Starting at 1000 makes the first act frame exceed 5 so the action fires at once; it then
		// resets to 0 and fires again every sixth frame while the key is held.
		timeCount = 1000;
		switch (keycode) {
		case Keys.BACK://列表选择
		case Keys.TAB://列表选择
			debugIndex++;
			if (debugIndex >= actors.length)
				debugIndex = 0;
			choosenActor = actors[debugIndex];
			break;
		case Keys.G:
			// G shrinks and T grows: labels change font scale by 0.01, other actors change both
			// scale axes by 0.1 taken from the X scale.
			if (choosenActor instanceof Label)
				((Label) choosenActor).setFontScale(((Label) choosenActor).getFontScaleX() - 0.01f);
			else if (choosenActor instanceof TTFLabel)
				((TTFLabel) choosenActor).setFontScale(((TTFLabel) choosenActor).getFontScaleX() - 0.01f);
			else
				choosenActor.setScale(choosenActor.getScaleX() - 0.1f);
			break;
		case Keys.T:
			if (choosenActor instanceof Label)
				((Label) choosenActor).setFontScale(((Label) choosenActor).getFontScaleX() + 0.01f);
			else if (choosenActor instanceof TTFLabel)
				((TTFLabel) choosenActor).setFontScale(((TTFLabel) choosenActor).getFontScaleX() + 0.01f);
			else
				choosenActor.setScale(choosenActor.getScaleX() + 0.1f);
			break;
		case Keys.ENTER:
		case Keys.MENU://删除调试
			// Teardown removes the overlays from the stage, disposes the texture and font they
			// own, then restores the saved processor; with the overlay off the stage, act stops
			// running.
			debugActor.remove();
			debugActor.tr.getTexture().dispose();
			debugActor = null;
			infoLabel.remove();
			infoLabel.getStyle().font.dispose();
			infoLabel = null;
			choosenActor = null;
			Gdx.input.setInputProcessor(lastInput);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Repeatable actions called from DebugActor.act while a key is held: 0 and 1 change height by
	 * 3, 2 and 3 change width by 3, 4, 6, 5 and 8 move 10 left, right, down and up, the arrows
	 * move 1, and F and R rotate by -2 and 2 degrees.
	 */
	private void pressDeal(int keycode) {
		switch (keycode) {
		case Keys.NUM_0://改变尺寸
		case Keys.NUMPAD_0:
			choosenActor.setHeight(choosenActor.getHeight() - 3);
			break;
		case Keys.NUM_1:
		case Keys.NUMPAD_1:
			choosenActor.setHeight(choosenActor.getHeight() + 3);
			break;
		case Keys.NUM_2:
		case Keys.NUMPAD_2:
			choosenActor.setWidth(choosenActor.getWidth() - 3);
			break;
		case Keys.NUM_3:
		case Keys.NUMPAD_3:
			choosenActor.setWidth(choosenActor.getWidth() + 3);
			break;

		case Keys.NUM_4://移动10
		case Keys.NUMPAD_4:
			choosenActor.moveBy(-10, 0);
			break;
		case Keys.NUM_5:
		case Keys.NUMPAD_5:
			choosenActor.moveBy(0, -10);
			break;
		case Keys.NUM_6:
		case Keys.NUMPAD_6:
			choosenActor.moveBy(10, 0);
			break;
		case Keys.NUM_8:
		case Keys.NUMPAD_8:
			choosenActor.moveBy(0, 10);
			break;
		case Keys.DPAD_UP:
			choosenActor.moveBy(0, 1);
			break;

		case Keys.DPAD_DOWN:
			choosenActor.moveBy(0, -1);
			break;
		case Keys.F:
			choosenActor.rotateBy(-2);
			break;
		case Keys.R:
			choosenActor.rotateBy(2);
			break;
		case Keys.DPAD_LEFT:
			choosenActor.moveBy(-1, 0);
			break;
		case Keys.DPAD_RIGHT:
			choosenActor.moveBy(1, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		// Any key release stops repeating, even if another key is still down.
		keyDown = false;
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Translucent box that follows the selected actor; its act also drives the held-key repeat,
	 * because it runs every frame once it is on the stage.
	 */
	class DebugActor extends Image {
		private TextureRegion tr;

		@SuppressWarnings("deprecation")
		public DebugActor() {
			// A single half-alpha black pixel stretched to the actor's bounds; the pixmap is freed
			// once the texture holds its data.
			Pixmap pix = new Pixmap(1, 1, Format.RGBA8888);
			pix.setColor(0, 0, 0, 0.5f);
			pix.fill();
			Texture texture = new Texture(pix);
			pix.dispose();
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			tr = new TextureRegion(texture);
			this.setDrawable(new TextureRegionDrawable(tr));
		}

		@Override
		public void act(float delta) {
			if (keyDown) {
				timeCount++;
				if (timeCount > 5) {
					timeCount = 0;
					pressDeal(keyCode);
				}
			}
			super.act(delta);
			final float defaultHeight = 50;

			// Maps the actor's position through its parent into stage coordinates so the box lines
			// up even inside nested groups; the chosen actor must have a parent.
			choosenActor.getParent().localToStageCoordinates(
					tmpCoords.set(choosenActor.getX(), choosenActor.getY()));
			// A zero width or height falls back to 50 so an unsized actor still gets a visible
			// box.
			this.setBounds(tmpCoords.x, tmpCoords.y,
					choosenActor.getWidth() == 0 ? 50 : choosenActor.getWidth(),
					choosenActor.getHeight() == 0 ? defaultHeight : choosenActor.getHeight());
			this.setOrigin(choosenActor.getOriginX(), choosenActor.getOriginY());
			this.setRotation(choosenActor.getRotation());
			if (infoLabel != null) {
				String s = " ";
				// Only labels get a font-scale line; other actors get a single space.
				if (choosenActor instanceof Label)
					s = "\nF_sca="+((Label) choosenActor).getFontScaleX();
				else if (choosenActor instanceof TTFLabel)
					s = "\nF_sca="+((TTFLabel) choosenActor).getFontScaleX();
				// Centers are position plus half the size, truncated to int: x=100 and width=60
				// give centerX=130.
				infoLabel.setText("X=" + (int) choosenActor.getX() + " Y=" + (int) choosenActor.getY() + "\n"
						+ "centerX=" + (int) (choosenActor.getX() + choosenActor.getWidth() / 2) + " centerY="
						+ (int) (choosenActor.getY() + choosenActor.getHeight() / 2) + "\n" + "width="
						+ (int) choosenActor.getWidth() + " height=" + (int) choosenActor.getHeight() + "\n"
						+ "scaX=" + choosenActor.getScaleX() + " scaY=" + choosenActor.getScaleY() + "\n"
						+ "rotation=" + choosenActor.getRotation() + s);

			}

		}

	}
}
