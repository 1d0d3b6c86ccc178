/*
 * First screen shown: it draws a background, two logo images and two text labels read from JSON
 * tables, then queues two asset batches through JAsset. One is a permanent set of sounds; the
 * other is the lobby set from lobbyResLoad. After 1.5 seconds a LoadActor is added, and on each
 * act it polls the permanent loader and then the regular loader. When both report done, it
 * requests a switch to StartScreen with no transition.
 */
package com.galdalia.screen;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.TTFLabel;

public class LoadingScreen extends FatherScreen {

	@Override
	public void show() {
		super.show();
		
		final Image bgImg = new Image(JAsset.getInstance().getTexture(960, 540, 1, 1, 1, 1));
		bgImg.addTo(mainStage);
		
		Image logoImg = new Image(JAsset.getInstance().getTexture("txt/dhLogo.png"));
		logoImg.setPosition(253, 233).addTo(mainStage);
		Image logo2 = new Image(JAsset.getInstance().getTexture("dhT.png"));
		logo2.setPosition(253, 259).addTo(mainStage);
		
		// Entry 2022 of attributeDic.json gives the title, which is centred on x 480.
		String jkzgTitle = TableManager.getInstance().getData("json_file/attributeDic.json", 2022, Dictionary.class).getText();
		TTFLabel jkzgLT = new TTFLabel(jkzgTitle, new TTFLabel.TTFLabelStyle(22, Color.BLACK));
		jkzgLT.setPosition(480, 131, Align.center);
		mainStage.addActor(jkzgLT);
		
		String jkzg = TableManager.getInstance().getData("json_file/otherDic.json", 8, Dictionary.class).getText();
		TTFLabel jkzgL = new TTFLabel(jkzg, new TTFLabel.TTFLabelStyle(20, Color.BLACK));
		jkzgL.setWrap(true);
		jkzgL.setWidth(564);
		// The width has to be fixed before getPrefHeight so wrapping is measured at 564 pixels.
		// The height then fits the wrapped lines, and the bottom anchor at y 66 keeps longer text
		// growing upward.
		jkzgL.setHeight(jkzgL.getPrefHeight());
		jkzgL.setPosition(506, 66, Align.bottom);
		mainStage.addActor(jkzgL);
		
		JAsset.getInstance().loadPermanentRes(new JAsset.LoadOpt() {
			public void load(AssetManager manager, TextureLoader.TextureParameter texParP, BitmapFontLoader.BitmapFontParameter fontParP) {
				manager.load("sound/click.mp3", Sound.class);
				manager.load("sound/lingquBtn.mp3", Sound.class);
				manager.load("sound/upgrade.mp3", Sound.class);
				manager.load("sound/lock_buy.mp3", Sound.class);
				manager.load("sound/resLoading.mp3", Sound.class);
				manager.load("sound/bulletSound.mp3", Sound.class);
				manager.load("sound/gameRoleStart1.mp3", Sound.class);
				manager.load("sound/gameRoleStart2.mp3", Sound.class);
				manager.load("sound/gameRoleStart3.mp3", Sound.class);
				manager.load("sound/gameRoleStart4.mp3", Sound.class);
			}
		});

		JAsset.getInstance().loadRes(new JAsset.LoadOpt() {

			public void load(AssetManager manager, TextureLoader.TextureParameter texParP, BitmapFontLoader.BitmapFontParameter fontParP) {
				lobbyResLoad(manager, texParP, fontParP);
			}

			
		});
		
		// The delay keeps the logo layout on screen for at least 1.5 seconds before any loading
		// progress is polled.
		mainStage.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
			public void run() {
				mainStage.addActor(new LoadActor());
			}
		})));
	}
	
	/**
	 * Public and static so other code can queue the same lobby sounds. It only queues them;
	 * loading advances as JAsset's update methods are polled.
	 */
	public static void lobbyResLoad(AssetManager manager, TextureLoader.TextureParameter texParP, BitmapFontLoader.BitmapFontParameter fontParP) {
		manager.load("sound/lotteryStart.mp3", Sound.class);
		manager.load("sound/startClick.mp3", Sound.class);
		manager.load("sound/upgrade.mp3", Sound.class);
	}
	
	class LoadActor extends Actor {
		private boolean loadComplete;
		
		public LoadActor() {
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			// The flag prevents a second changeScreen after loading ends, since act keeps running
			// until the screen actually switches in afterDraw.
			if (!loadComplete) {
				// updateRes is only called in frames where updatePermRes has already returned
				// true.
				if (JAsset.getInstance().updatePermRes()) {
					if (JAsset.getInstance().updateRes()) {
						loadComplete = true;
						changeScreen(new StartScreen(), null);
					}
				}
			}
		}
	
	}
	
}
