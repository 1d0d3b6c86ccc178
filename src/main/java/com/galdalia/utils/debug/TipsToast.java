/*
 * Shows a centered tip whose letters bob in a wave over a stretched background image, through one
 * shared instance. Each show call first removes the previous tip and background from the stage,
 * and null or empty text only clears them. The tip stays on the stage until the next show call.
 */
package com.galdalia.utils.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.FatherScreen;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;

public class TipsToast {

	private Image labelBg;
	private HorizontalGroup currGroup;
	private static TipsToast INSTANCE = new TipsToast();
	
	public static TipsToast getIns(){
		return INSTANCE;
	}
	
	private boolean isShow;

	public void show(String info) {
		
		FatherScreen screen = GameMain.screen();
		// isShow blocks re-entry while a tip is being built and is set back to false on both the
		// empty-text return and the normal end.
		if (!isShow) {
			isShow = true;
			
			if (currGroup != null) {
				currGroup.clear();
				currGroup.remove();
				currGroup = null;
			}
			if (labelBg != null) {
				labelBg.remove();
				labelBg = null;
			}
			if (info == null || info.equals("")) {
				isShow = false;
				return;
			}
			currGroup = new HorizontalGroup();
			currGroup.setTouchable(Touchable.disabled);
			int length = info.length();
			float width = 0;
			Group labelGroup = null;
			for (int i = 0; i < length; i++) {
				// Each character gets its own group so it can move on its own timeline.
				labelGroup = new Group();
				TTFLabel label = new TTFLabel(String.valueOf(info.charAt(i)), new TTFLabelStyle(22, Color.valueOf("ecffbd")));
				labelGroup.addActor(label);
				// Letter i waits i seconds, rises 10 and falls back over 1 second, then waits
				// length-i seconds; every cycle lasts length+1 seconds, so with 3 letters they
				// move at 0, 1 and 2 s and repeat every 4 s.
				labelGroup.addAction(Actions.forever(Actions.sequence(Actions.delay(i), Actions.moveBy(0, 10, 0.5f), Actions.moveBy(0, -10, 0.5f), Actions.delay(length-i))));
				labelGroup.setSize(label.getWidth(), label.getHeight());
				width += labelGroup.getWidth();
				labelGroup.addTo(currGroup);
			}
			// Height comes from the last letter's group; labelGroup stays null only if the loop
			// never ran.
			if (labelGroup != null)
				currGroup.setSize(width, labelGroup.getHeight());
			
			labelBg = new Image(JAsset.getInstance().getTexture("common/passObtinBg.png"));
			// The background is 20 wider and 14 taller than the text and centered on the world.
			labelBg.setSize(currGroup.getWidth() + 20, currGroup.getHeight() + 14).setPosition(Gdx.worldWidth/2, Gdx.worldHeight/2, Align.center);
			screen.mainStage.addActor(labelBg);
			
			currGroup.setPosition(Gdx.worldWidth/2, Gdx.worldHeight/2, Align.center);
			screen.mainStage.addActor(currGroup);
			isShow = false;
		}
	}
}
