/*
 * Shows a short message that fades in and rises at the middle of the current screen's main stage,
 * holds, then fades out and removes itself. Only one message exists at a time, kept in a static
 * group.
 */
package com.galdalia.utils.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.FatherScreen;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;

public class InfoToast {

	private static Group currGroup;

	public static void show(String info) {
		FatherScreen screen = GameMain.screen();
		if (currGroup != null) {
			// Group.clear() also drops the old group's pending actions, so its removal runnable
			// never fires and cannot null out the new group.
			currGroup.clear();
			currGroup.remove();
			currGroup = null;
		}
		currGroup = new Group();
		currGroup.setTouchable(Touchable.disabled);
		screen.mainStage.addActor(currGroup);
		TTFLabel label = new TTFLabel(info,
				new TTFLabelStyle(22, Color.valueOf("ecffbd")));
		Image labelBg = new Image(JAsset.getInstance().getTexture("common/passObtinBg.png"));
		// Text longer than 14 characters widens the background to the text width plus 200; shorter
		// text keeps the image's own width.
		if (label.getText().length>14) {
			labelBg.setSize(label.getPrefWidth()+200, label.getPrefHeight()+14);
		}else{
			labelBg.setHeight(label.getPrefHeight()+14);
		}
		labelBg.setPosition(0, 2,Align.center).addTo(currGroup);
		label.setPosition(0, 0, Align.center).addTo(currGroup);
		currGroup.setPosition(Gdx.worldWidth/2, Gdx.worldHeight/2-50);
		// Starts fully transparent so the fade in begins from nothing.
		currGroup.setColor(1, 1, 1, 0);
		// Timeline: fade in over 0.2 s while rising 50 over 0.3 s, hold 1 s, then fade out while
		// rising 25 over 0.4 s, then remove.
		currGroup.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.2f),Actions.moveBy(0, 50, 0.3f)),Actions.delay(1f),
				Actions.parallel(Actions.fadeOut(0.4f),Actions.moveBy(0, 25, 0.4f)),
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						currGroup.remove();
						currGroup = null;
					}
				})));
	}
}
