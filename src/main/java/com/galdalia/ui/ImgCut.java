package com.galdalia.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A bar image shown up to value / max of its length: from the left when horizontal, from the
 * bottom when vertical. Its width (or height) is the shown part. With a speed the shown end moves
 * to a new value by that many pixels per 1/60 s; without one it jumps.
 */
public class ImgCut extends Image {

	private final TextureRegion region;
	private final float u, v, u2, v2;
	private final float fullW, fullH;
	private final float max;
	private final boolean horizontal;
	private final float speed;
	private float value;
	private float shown;
	private boolean removeAtZero;

	public ImgCut(Texture texture, float max, boolean horizontal) {
		this(texture, max, horizontal, 0);
	}

	public ImgCut(Texture texture, float max, boolean horizontal, float speed) {
		super(new TextureRegion(texture));
		region = ((TextureRegionDrawable) getDrawable()).getRegion();
		u = region.getU();
		v = region.getV();
		u2 = region.getU2();
		v2 = region.getV2();
		fullW = region.getRegionWidth();
		fullH = region.getRegionHeight();
		this.max = max;
		this.horizontal = horizontal;
		this.speed = speed;
		initRegion(max);
	}

	/** Shows value at once, whatever the speed. */
	public void initRegion(float value) {
		this.value = MathUtils.clamp(value, 0, max);
		shown = this.value;
		cut();
	}

	public void setRegion(float value) {
		this.value = MathUtils.clamp(value, 0, max);
		if (speed <= 0) {
			shown = this.value;
			cut();
		}
	}

	/** Empties the bar and takes it off its parent once it shows nothing. */
	public void toZeroAndRemove() {
		removeAtZero = true;
		setRegion(0);
		if (shown == 0) {
			remove();
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (shown != value) {
			// pixels per 1/60 s, turned into value units
			float step = speed * 60 * delta * max / (horizontal ? fullW : fullH);
			if (Math.abs(value - shown) <= step) {
				shown = value;
			} else {
				shown += shown < value ? step : -step;
			}
			cut();
		}
		if (removeAtZero && shown == 0) {
			remove();
		}
	}

	private void cut() {
		float perc = max > 0 ? shown / max : 0;
		if (horizontal) {
			region.setRegion(u, v, u + (u2 - u) * perc, v2);
			setSize(fullW * perc, fullH);
		} else {
			region.setRegion(u, v2 - (v2 - v) * perc, u2, v2);
			setSize(fullW, fullH * perc);
		}
	}
}
