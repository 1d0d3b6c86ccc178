package com.galdalia.model.map;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.table.parser.LevelHintData;
import com.galdalia.ui.TTFLabel;

/**
 * The bubble over a level that needs stars to open: how many it needs. MapScroll removes it when
 * the player walks there.
 */
public class LevelHint extends Group {

	private LevelHintData data;

	public LevelHint(LevelHintData data) {
		this.data = data;
		setTouchable(Touchable.disabled);
		Image bg = new Image(JAsset.getInstance().getTexture("mapRes/levelHintBg.png"));
		addActor(bg);
		setSize(bg.getWidth(), bg.getHeight());
		new TTFLabel(JUtil.concat("需要", data.getStarNum(), "颗星解锁"), new TTFLabel.TTFLabelStyle(18, Color.WHITE, 1.5f,
				Color.valueOf("22659c"))).setPosition(getWidth() / 2, getHeight() / 2, Align.center).addTo(this);
	}

	public LevelHintData getData() {
		return data;
	}
}
