package com.galdalia.model.top_widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.model.ResBtn;
import com.galdalia.screen.MainScreen;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.SoundUtil;

/**
 * A screen's top bar: coins, diamonds and stamina, each with its buy button, and the button back
 * to the main screen. Util.updateUI finds it among the main stage's actors.
 */
public abstract class TopW extends Group {

	private ResBtn coinBtn, mjsBtn, tlBtn;

	/**
	 * @param hasBack
	 *            false on the main screen, which has no way back
	 */
	protected TopW(boolean hasBack) {
		float left = 60;
		if (hasBack) {
			left = 200;
			final Button backBtn = new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/backBg.png")));
			new Image(JAsset.getInstance().getTexture("common/backBtn.png")).setPosition(4, 27).addTo(backBtn);
			backBtn.setPosition(0, 449).addTo(this);
			backBtn.addListener(new Button.InputListenerEx() {

				@Override
				public boolean touchDown(Actor actor, float x, float y, int pointer) {
					SoundUtil.playSound("click");
					return true;
				}

				@Override
				public void touchUp(Actor actor, float x, float y, int pointer) {
					GameMain.screen().changeScreen(new MainScreen(), null);
				}
			});
		}
		coinBtn = new ResBtn(ResBtn.COIN);
		coinBtn.setPosition(left, 490).addTo(this);
		mjsBtn = new ResBtn(ResBtn.MJS);
		mjsBtn.setPosition(left + 190, 490).addTo(this);
		tlBtn = new ResBtn(ResBtn.TL);
		tlBtn.setPosition(left + 380, 490).addTo(this);
	}

	/**
	 * Shows the new count of one kind: 0 coin, 1 diamond, 2 stamina.
	 */
	public void updateUIData(int kind) {
		switch (kind) {
		case 0:
			coinBtn.update();
			break;
		case 1:
			mjsBtn.update();
			break;
		case 2:
			tlBtn.update();
			break;
		}
	}
}
