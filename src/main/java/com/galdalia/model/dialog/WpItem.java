/*
 * Stacks an item's cell: the icon sits 26 above the bottom, its count is pinned to the icon's
 * lower-right corner, and the name is centred in the strip below.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JUtil;
import com.galdalia.model.icon.Icon;
import com.galdalia.ui.TTFLabel;
import com.galdalia.utils.task.ResType;

/**
 * A won goods' cell in ClearResultD: its icon with the count, and its name below.
 */
public class WpItem extends Group {

	public WpItem(int id, ResType type, int num, String name) {
		Icon icon = Icon.get(type, id);
		icon.setPosition(0, 26).addTo(this);
		// Height adds the 26-high name strip, e.g. an icon 80 high gives a cell 106 high.
		setSize(icon.getWidth(), icon.getHeight() + 26);
		new TTFLabel(JUtil.concat("x", num), new TTFLabel.TTFLabelStyle(18, Color.WHITE, 0.6f, Color.BLACK))
				.setPosition(icon.getWidth() - 5, 29, Align.bottomRight).addTo(this);
		new TTFLabel(name, new TTFLabel.TTFLabelStyle(18, Color.valueOf("2a4466"))).setPosition(getWidth() / 2, 11, Align.center)
				.addTo(this);
	}
}
