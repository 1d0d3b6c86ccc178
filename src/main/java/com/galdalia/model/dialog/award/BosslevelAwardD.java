/*
 * Shows a reward popup with the default sign-in look and one prop icon for popId, 57 by 57 and
 * centred on (480, 320). Items added later through addItem are drawn by the overridden single.
 */
package com.galdalia.model.dialog.award;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.galdalia.model.GoodsData;
import com.galdalia.model.icon.Icon;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;

public class BosslevelAwardD extends GoodsD {

	public BosslevelAwardD(int popId) {
		super();
		normalUI();

		PropIcon pic = new PropIcon(popId);
		pic.setTransform(true);
		pic.setSize(57, 57).setPosition(480, 320, Align.center).addTo(this);

	}

	@Override
	protected Group single(GoodsData res) {
		Group group = new Group();

		Icon icon = null;
		switch (res.getType()) {
		case coin:
		case diamond:
		case stamina:
			icon = new TokenIcon(res.getType());
			break;
		case prop:
			icon = new PropIcon(res.getId());
			break;
		case material:
			icon = new MaterialIcon(res.getId());
			break;
		}
		group.addActor(icon);
		group.setSize(icon.getWidth(), icon.getHeight());
		TTFLabel numL = new TTFLabel("X " + String.valueOf(res.getNum()), new TTFLabelStyle(18, Color.WHITE, true));
		// The count label is right-aligned 5 px inside the icon's right edge and 3 px above its
		// bottom, so it sits over the icon's corner instead of below it.
		numL.setPosition(group.getWidth() - 5, 3, Align.bottomRight);
		group.addActor(numL);

		return group;

	}
}
