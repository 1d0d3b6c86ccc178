package com.galdalia.model.icon;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;

/**
 * A prop's icon by its id: icon/propIcon/<id>.png on the frame.
 */
public class PropIcon extends Icon {

	public PropIcon(int id) {
		super(path(id));
	}

	/** The picture alone, without the frame. */
	public static Image getTopIcon(int id) {
		return new Image(JAsset.getInstance().getTexture(path(id)));
	}

	private static String path(int id) {
		return JUtil.concat("icon/propIcon/", id, ".png");
	}
}
