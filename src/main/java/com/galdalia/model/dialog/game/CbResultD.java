/*
 * Shows the result dialog at the end of a run on the current game screen. When built, it turns a
 * challenge run's coin and diamond totals into awards, or gives a fixed 20 diamonds after a PK
 * match, and passes each one to the screen's collect. It then lays out one drop item for each
 * entry of the screen's collect map. Its two buttons close the dialog and, once the dismissal
 * finishes, stop the music and load either the main screen or the map screen.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.GoodsData;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.ResLoadScreen;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.ResType;
import com.galdalia.utils.task.parser.Award;

public class CbResultD extends Group  implements Button.InputListenerEx{
	
	ScaleChangeBtn backCBtn;
	ScaleChangeBtn retryBtn;

	/**
	 * Read when the dialog is created; the cast throws ClassCastException if the current screen is
	 * not a GameScreen. Field initializers run before the constructor body, so this is set before
	 * the reward code uses it.
	 */
	GameScreen screen = (GameScreen) GameMain.screen();
	public CbResultD() {

		if (screen instanceof GSChallenge) 
		{
			GSChallenge gsChallenge = (GSChallenge) screen;
			int coinNum = gsChallenge.shape.coinNum;
			// A count of zero or less adds no award, and the same holds for diamonds below.
			if (coinNum > 0) 
			{
				Award data = new Award();
				data.setType(ResType.coin);
				data.setCount(coinNum);
				gsChallenge.collect(data);
			}
			
			int diaNum = gsChallenge.shape.diamondNum;
			
			if (diaNum > 0) 
			{
				Award data = new Award();
				data.setType(ResType.diamond);
				data.setCount(diaNum);
				gsChallenge.collect(data);
			}
			
		}
		else if (screen instanceof GSPk) 
		{
			Award data = new Award();
			data.setType(ResType.diamond);
			data.setCount(20);
			screen.collect(data);
		}
		
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		
		new NineImg(1).setSize(524, 301).setPosition(219, 107).addTo(this);
		new NineImg(3).setSize(494, 242).setPosition(234, 121).addTo(this);
		
		new Image(JAsset.getInstance().getTexture("common/titleBgGray.png")).setPosition(369, 361).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/CbResultD_title.png")).setPosition(432, 366).addTo(this);
		
		new Image(JAsset.getInstance().getTexture("common/passObtinBg.png")).setPosition(247, 324).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/CbResultD_baowu.png")).setPosition(439, 326).addTo(this);
		
		HorizontalGroup hGp = new HorizontalGroup();
		hGp.space(8);
		
		// The rewards are collected above before getCollectMap is read here, so whatever collect
		// records is already in place when the row is built.
		for (GoodsData goodsData : screen.getCollectMap()) 
		{
			hGp.addActor(new PassD.DropItem(screen, goodsData));
		}
		// The row is set to its preferred size first, so centring it on (478, 266) uses its real
		// width.
		hGp.setSize(hGp.getPrefWidth(), hGp.getPrefHeight());
		hGp.setPosition(478, 266, Align.center);
		addActor(hGp);
		
		backCBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"), JAsset.getInstance().getTexture("txt/backSchool.png"));
		retryBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"), JAsset.getInstance().getTexture("txt/aontiueBlueAdven.png"));
		
		backCBtn.addListener(this);
		retryBtn.addListener(this);
		
		backCBtn.setPosition(373, 170, Align.center).addTo(this);
		retryBtn.setPosition(591, 170, Align.center).addTo(this);
		
	}
	@Override
	public boolean touchDown(
			com.badlogic.gdx.scenes.scene2d.Actor actor,
			float x,
			float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(
			com.badlogic.gdx.scenes.scene2d.Actor actor, float x, float y,
			int pointer) {
		if (actor == backCBtn) 
		{
			// The screen change runs in the dismiss callback, after the dialog has closed, not
			// straight away.
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					SoundUtil.stopMusic();
					screen.changeScreen(new ResLoadScreen(new MainScreen()),null);
				}
			});
		}
		else if (actor == retryBtn) 
		{
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					SoundUtil.stopMusic();
					screen.changeScreen(new ResLoadScreen(new MapScreen()),null);
				}
			});
		}
	}
}
