/*
 * Fires hand-made InputEvents at a button's background Image, which bubble up to the Button and
 * its InputListenerEx. The tests check three things. touchUp is reported only when the press was
 * accepted and the release lands inside the button. A polygon limits where the button is hit. The
 * pressed look of ColorChangeBtn and ScaleChangeBtn lasts until release, wherever that is.
 */
package com.galdalia.ui.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.Test;

public class ButtonTest {

	/**
	 * Counts presses and releases and keeps the actor given to touchUp; accept is what touchDown
	 * returns.
	 */
	static class Counter implements Button.InputListenerEx {
		boolean accept = true;
		int downs, ups;
		Actor upActor;

		@Override
		public boolean touchDown(Actor actor, float x, float y, int pointer) {
			downs++;
			return accept;
		}

		@Override
		public void touchUp(Actor actor, float x, float y, int pointer) {
			ups++;
			upActor = actor;
		}
	}

	/**
	 * The event is fired straight at the actor with only stage coordinates set, so no Stage is
	 * needed.
	 */
	static void touch(Actor actor, InputEvent.Type type, float stageX, float stageY) {
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setStageX(stageX);
		event.setStageY(stageY);
		// no stage here to keep the touch focus
		event.setTouchFocus(false);
		actor.fire(event);
	}

	/**
	 * A press and a release, which may land at different stage points.
	 */
	static void tap(Actor actor, float downX, float downY, float upX, float upY) {
		touch(actor, InputEvent.Type.touchDown, downX, downY);
		touch(actor, InputEvent.Type.touchUp, upX, upY);
	}

	@Test
	public void touchUpOnlyWhenReleasedOverAnAcceptedButton() {
		Image bg = new Image();
		bg.setSize(100, 40);
		Button btn = new NormalBtn(bg);
		btn.setPosition(200, 100);
		Counter counter = new Counter();
		btn.addListener(counter);

		// The button at (200,100), sized 100x40, covers x 200 to 300 and y 100 to 140. Both points
		// are inside, and touchUp receives the button, not the image that was touched.
		tap(bg, 250, 120, 260, 130);
		assertEquals(1, counter.ups);
		assertSame(btn, counter.upActor);

		// dragged off before release
		tap(bg, 250, 120, 50, 50);
		assertEquals(1, counter.ups);

		counter.accept = false;
		// A press refused by touchDown is still counted, making 3 downs, but it gets no touchUp.
		tap(bg, 250, 120, 250, 120);
		assertEquals(3, counter.downs);
		assertEquals(1, counter.ups);
	}

	@Test
	public void polygonAreaDecidesWhereTheButtonIsHit() {
		Image bg = new Image();
		bg.setSize(100, 100);
		// the lower-left triangle of the square
		Button btn = new NormalBtn(bg, new float[] { 0, 0, 100, 0, 0, 100 });
		// Inside the triangle (0,0), (100,0), (0,100), x + y must be at most 100. The point
		// (10,10) gives 20 and hits, while (90,90) gives 180 and misses even though it lies in the
		// 100x100 bounds.
		assertSame(btn, btn.hit(10, 10, true));
		assertEquals(null, btn.hit(90, 90, true));
	}

	@Test
	public void pressedLookLastsUntilRelease() {
		Image bg = new Image();
		bg.setSize(100, 40);
		bg.setColor(Color.RED);
		ColorChangeBtn colorBtn = new ColorChangeBtn(bg);
		colorBtn.addListener(new Counter());
		touch(bg, InputEvent.Type.touchDown, 50, 20);
		// While pressed, red's r goes from 1 to 0.7.
		assertEquals(0.7f, bg.getColor().r, 0.001f);
		// A release far off the button still restores the full red.
		touch(bg, InputEvent.Type.touchUp, 500, 500);
		assertEquals(Color.RED, bg.getColor());

		Image bg2 = new Image();
		bg2.setSize(100, 40);
		ScaleChangeBtn scaleBtn = new ScaleChangeBtn(bg2);
		scaleBtn.setScale(2);
		scaleBtn.addListener(new Counter());
		touch(bg2, InputEvent.Type.touchDown, 50, 20);
		// The press scales the button to 0.9 of its set scale: 2 x 0.9 = 1.8. The release restores
		// 2.
		assertEquals(1.8f, scaleBtn.getScaleX(), 0.001f);
		touch(bg2, InputEvent.Type.touchUp, 50, 20);
		assertEquals(2f, scaleBtn.getScaleX(), 0.001f);
	}
}
