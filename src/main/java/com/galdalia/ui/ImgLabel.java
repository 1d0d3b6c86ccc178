package com.galdalia.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;

/**
 * Text drawn from the character images of a texture atlas: the region for a character is named
 * prefix + character ("l5" for '5' with prefix "l"). The characters sit left to right on one
 * baseline, space apart, and the label takes the size of the row.
 */
public class ImgLabel extends Group {

	private final ImgLStyle style;
	private String text;
	private float space;

	public ImgLabel(String text, ImgLStyle style) {
		this.style = style;
		setText(text);
	}

	public void setText(String text) {
		this.text = text;
		layout();
	}

	public ImgLabel space(float space) {
		this.space = space;
		layout();
		return this;
	}

	private void layout() {
		clearChildren();
		float x = 0, h = 0;
		for (int i = 0; i < text.length(); i++) {
			TextureRegion region = style.getRegion(text.charAt(i));
			if (region == null) {
				continue;
			}
			if (getChildren().size > 0) {
				x += space;
			}
			Image img = new Image(region);
			img.setPosition(x, 0);
			addActor(img);
			x += img.getWidth();
			h = Math.max(h, img.getHeight());
		}
		setSize(x, h);
	}

	public static class ImgLStyle {
		private final TextureAtlas atlas;
		private final String prefix;

		public ImgLStyle(String atlasPath) {
			this(atlasPath, "");
		}

		public ImgLStyle(String atlasPath, String prefix) {
			atlas = JAsset.getInstance().get(atlasPath, TextureAtlas.class);
			this.prefix = prefix;
		}

		TextureRegion getRegion(char c) {
			return atlas.findRegion(prefix + c);
		}
	}
}
