package com.galdalia.model.icon;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.utils.task.ResType;

/**
 * The icon of coins, diamonds or stamina: icon/tokenIcon/<type>.png on the frame.
 */
public class TokenIcon extends Icon {

	public TokenIcon(ResType type) {
		super(path(type));
	}

	/** The picture alone, without the frame. */
	public static Image getTopIcon(ResType type) {
		return new Image(JAsset.getInstance().getTexture(path(type)));
	}

	private static String path(ResType type) {
		return JUtil.concat("icon/tokenIcon/", type.name(), ".png");
	}
}
