package com.galdalia.ui.button;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * A group sized to its background actor, with an optional text image centred on it. Listeners
 * added as InputListenerEx get the button itself as the actor, and touchUp only when the touch is
 * released over the button. Subclasses show the pressed state.
 */
public abstract class Button extends Group {

	/** Shared scratch vector. */
	public static final Vector2 point = new Vector2();

	private final Actor bg;

	public Button(Actor bg) {
		this.bg = bg;
		addActor(bg);
		setSize(bg.getWidth(), bg.getHeight());
	}

	public Button(Actor bg, Actor txt) {
		this(bg);
		txt.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
		addActor(txt);
	}

	public Button(Texture bg) {
		this(new Image(bg));
	}

	public Button(TextureRegion bg) {
		this(new Image(bg));
	}

	public Button(Texture bg, Texture txt) {
		this(new Image(bg), new Image(txt));
	}

	public Button(Actor bg, Texture txt) {
		this(bg, new Image(txt));
	}

	/** Shows another texture in the background image. */
	public void setBg(Texture texture) {
		((Image) bg).setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
	}

	public void addListener(final InputListenerEx listener) {
		addListener(new InputListener() {
			// touchUp follows only a touchDown the listener took, also for events fired directly
			private boolean isDown;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				isDown = listener.touchDown(event.getListenerActor(), x, y, pointer);
				if (isDown) {
					pressed();
				}
				return isDown;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (!isDown) {
					return;
				}
				isDown = false;
				released();
				Actor actor = event.getListenerActor();
				if (actor.hit(x, y, true) != null) {
					listener.touchUp(actor, x, y, pointer);
				}
			}
		});
	}

	/** Called when a listener takes a touch. */
	protected abstract void pressed();

	/** Called when that touch ends, wherever it is released. */
	protected abstract void released();

	public interface InputListenerEx {
		boolean touchDown(Actor actor, float x, float y, int pointer);

		void touchUp(Actor actor, float x, float y, int pointer);
	}
}
