/*
 * Builds the title screen in show(): a background, a logo animation that plays "start" and then
 * "loop", an animated start button and two text buttons, and then it starts the title music. The
 * start button has its own anonymous listener. A press plays a click; a release stops the music,
 * logs a game-start analytics event and switches to MainScreen. The about and more buttons share
 * this screen as their listener, and touchUp tells them apart by comparing the actor with the
 * aboutBtn and moreBtn fields.
 */
package com.galdalia.screen;

import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.MainActivity;
import com.galdalia.helper.JAsset;
import com.galdalia.model.dialog.AboutD;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.dravora.UmengUtil;

public class StartScreen extends FatherScreen implements Button.InputListenerEx {
	Button aboutBtn;
	Button moreBtn;

	@Override
	public void show() {
		super.show();
		new Image(JAsset.getInstance().getTexture("bg.jpg")).addTo(mainStage);

		SpineSkel logo = new SpineSkel(JAsset.getInstance().getSkeletonData(
				"txt/logo.atlas"));
		logo.setMixAnim("start", "loop");
		// 960 >> 1 evaluates to 480 and 730 - 306 to 424.
		logo.setPosition(960 >> 1, 730 - 306);
		logo.addTo(mainStage);

		SpineSkel start = new SpineSkel(JAsset.getInstance()
				.getSkeletonData("txt/start/kaishi.atlas"), "animation", true,
				1094 - 547, 507 - 397, 279, 54);
		Button startBtn = new NormalBtn(start);
		// 1 = centre alignment
		startBtn.setPosition(960 >> 1, 130 >> 1, 1).addTo(mainStage);
		startBtn.addListener(new Button.InputListenerEx() {
			public void touchUp(Actor actor, float x, float y, int pointer) {
				SoundUtil.stopMusic();
				UmengUtil.OnEvent(UmengUtil.gameStart);
				changeScreen(new MainScreen(), null);
			};
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.playSound("click");
				return true;
			};

		});

		aboutBtn = new ColorChangeBtn(
				JAsset.getInstance().getTexture("txt/aboutBtntxt.png"));
		// Only aboutBtn gets an explicit position (0, 42); moreBtn below is added without
		// setPosition.
		aboutBtn.setScale(1.5f).setPosition(0, 42).addTo(mainStage);
		aboutBtn.addListener(this);

		moreBtn = new ColorChangeBtn(
				JAsset.getInstance().getTexture("txt/moreBtntxt.png"));
		moreBtn.setScale(1.5f).addTo(mainStage);
		moreBtn.addListener(this);

		SoundUtil.playMusic("loadStart");
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Returns true for every actor, so presses on both the about and the more button are
		// accepted.
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == aboutBtn) {
			MyDialog.getInst().show(new AboutD());
		} else if (actor == moreBtn) {
			// Gdx.app is cast to MainActivity, so this branch depends on the running application
			// object being that activity.
			EgamePay.moreGame((MainActivity) Gdx.app);
		}
	}
}
