/*
 * Checks that ImgCut shows a share of a maximum as its width or height and as its texture region.
 * The texture is a 200x20 one made by NoGl, so no device GL is needed. One test covers the instant
 * setRegion. The other covers a speed that moves the bar a step per act, and removal from the
 * parent once it has run down to zero.
 */
package com.galdalia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.BeforeClass;
import org.junit.Test;

public class ImgCutTest {

	/** A 200x20 texture on a GL that does nothing. */
	static Texture texture;

	@BeforeClass
	public static void noGl() {
		NoGl.install();
		texture = NoGl.texture(200, 20);
	}

	/**
	 * Casts the drawable to TextureRegionDrawable, so this fails with a ClassCastException if
	 * ImgCut ever shows another kind of drawable.
	 */
	static TextureRegion region(ImgCut cut) {
		return ((TextureRegionDrawable) cut.getDrawable()).getRegion();
	}

	@Test
	public void showsThePartOfMaxAsSizeAndRegion() {
		ImgCut bar = new ImgCut(texture, 500, true);
		assertEquals(200, bar.getWidth(), 0.001f);
		// 125 of 500 is a quarter, and a quarter of the 200-wide texture is 50, both as actor
		// width and as region width. A u of 0 shows the left part is kept.
		bar.setRegion(125);
		assertEquals(50, bar.getWidth(), 0.001f);
		assertEquals(50, region(bar).getRegionWidth());
		assertEquals(0, region(bar).getU(), 0.001f);
		// 900 is above the maximum of 500, yet the width stays at the full 200 rather than growing
		// past the texture.
		bar.setRegion(900);
		assertEquals(200, bar.getWidth(), 0.001f);

		// vertical bars fill from the bottom: the region keeps the lower part of the texture
		ImgCut up = new ImgCut(texture, 100, false);
		// 25 of 100 is a quarter of the 20-pixel height, which is 5, while the width stays 200.
		// The region runs from v = 1 - 0.25 = 0.75 to 1.
		up.setRegion(25);
		assertEquals(5, up.getHeight(), 0.001f);
		assertEquals(200, up.getWidth(), 0.001f);
		assertEquals(0.75f, region(up).getV(), 0.001f);
		assertEquals(1f, region(up).getV2(), 0.001f);
	}

	@Test
	public void withSpeedTheBarMovesThenLeavesWhenEmptied() {
		Group parent = new Group();
		ImgCut hp = new ImgCut(texture, 100, true, 5);
		parent.addActor(hp);
		// With speed 5 the width does not jump to the target of 100; it keeps 200 until the bar
		// acts.
		hp.setRegion(50);
		assertEquals(200, hp.getWidth(), 0.001f);
		hp.act(1 / 60f);
		// One act of 1/60 s takes 5 off, so 200 becomes 195.
		assertEquals(195, hp.getWidth(), 0.001f);
		for (int i = 0; i < 60; i++) {
			hp.act(1 / 60f);
		}
		// Sixty more steps of 5 would reach -105, so a width of 100 shows the bar stops at its
		// target.
		assertEquals(100, hp.getWidth(), 0.001f);

		hp.toZeroAndRemove();
		hp.act(1 / 60f);
		// From 100 at 5 a step, reaching zero takes 20 acts, so after one act the bar is still
		// attached.
		assertSame(parent, hp.getParent());
		for (int i = 0; i < 60; i++) {
			hp.act(1 / 60f);
		}
		assertNull(hp.getParent());
	}
}
