package com.galdalia.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.entry.GameMain;
import com.galdalia.model.top_widget.TopW;

/**
 * Shortcuts for the current screen.
 */
public class Util {

	/**
	 * Refreshes the shown counts of the current screen's top bar: 0 coin, 1 diamond, 2 stamina,
	 * the same kinds TopW.updateUIData takes.
	 */
	public static void updateUI(int... kinds) {
		for (Actor actor : GameMain.screen().mainStage.getActors()) {
			if (actor instanceof TopW) {
				for (int kind : kinds) {
					((TopW) actor).updateUIData(kind);
				}
			}
		}
	}
}
