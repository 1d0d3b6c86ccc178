/*
 * Mojing selection screen: a background image, a MojingTopW top bar and an MjSeclectGroup are
 * stacked on the main stage in that order. hide also calls MfsvFac.clear after the base cleanup.
 */
package com.galdalia.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.helper.JAsset;
import com.galdalia.model.mojingInfo.MjSeclectGroup;
import com.galdalia.model.top_widget.MojingTopW;

public class MojingScreen extends FatherScreen {
	public MjSeclectGroup mjSeclectGroup;
	public MojingTopW topW;
	
	@Override
	public void show() {
		setUsePolygonBatch(true);
		super.show();
		Image bg = new Image(JAsset.getInstance().getTexture("mojingRes/screenBg.jpg"));
		mainStage.addActor(bg);
		topW = new MojingTopW();
		mainStage.addActor(topW);
		mjSeclectGroup = new MjSeclectGroup();
		mainStage.addActor(mjSeclectGroup);
	}

	@Override
	public void hide() {
		super.hide();
		MfsvFac.clear();
	}

}
