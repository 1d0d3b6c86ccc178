/*
 * Shows the skill screen: after the base setup it adds a background image, then the skill top bar,
 * then a TableInfoGroup built with 0, drawn in that order on the main stage.
 */
package com.galdalia.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;
import com.galdalia.model.skillInfo.TableInfoGroup;
import com.galdalia.model.top_widget.SkillTopW;

public class SkillScreen extends FatherScreen {

	public TableInfoGroup skillInfo;

	public SkillTopW topW;

	@Override
	public void show() {
		super.show();
		Image bg = new Image(JAsset.getInstance().getTexture("skillRes/bg.jpg"));
		mainStage.addActor(bg);

		topW = new SkillTopW();
		mainStage.addActor(topW);

		skillInfo = new TableInfoGroup(0);
		mainStage.addActor(skillInfo);

	}


}
