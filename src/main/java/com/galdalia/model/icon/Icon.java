package com.galdalia.model.icon;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.utils.task.ResType;

/**
 * An item's picture on its frame. setSize scales the whole icon to that size (callers that resize
 * it turn transform on).
 */
public class Icon extends Group {

	private Image frame;

	public Icon(String topPath) {
		frame = new Image(JAsset.getInstance().getTexture("icon/iconBg.png"));
		addActor(frame);
		Image top = new Image(JAsset.getInstance().getTexture(topPath));
		top.setPosition(frame.getWidth() / 2, frame.getHeight() / 2, Align.center);
		addActor(top);
		setSize(frame.getWidth(), frame.getHeight());
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		if (frame != null) {
			setScale(getWidth() / frame.getWidth(), getHeight() / frame.getHeight());
		}
	}

	/** The icon of an award or drop: prop and material by id, the tokens by type. */
	public static Icon get(ResType type, int id) {
		switch (type) {
		case prop:
			return new PropIcon(id);
		case material:
			return new MaterialIcon(id);
		default:
			return new TokenIcon(type);
		}
	}
}
