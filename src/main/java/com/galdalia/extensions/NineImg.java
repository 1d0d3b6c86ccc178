package com.galdalia.extensions;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;

/**
 * A nine-patch image: corners keep their size and the edges and centre stretch to the image size.
 * The numbered frames are common/nine<id>.png with 16-pixel borders.
 */
public class NineImg extends Image {

	private static final int FRAME_BORDER = 16;

	public NineImg(int id) {
		this(JUtil.concat("common/nine", id, ".png"), FRAME_BORDER, FRAME_BORDER, FRAME_BORDER, FRAME_BORDER);
	}

	public NineImg(String path, int left, int right, int top, int bottom) {
		super(new NinePatch(JAsset.getInstance().getTexture(path), left, right, top, bottom));
	}
}
