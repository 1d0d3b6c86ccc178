/*
 * Builds a shop page with three tabs, each listing the rows of one ShopInfo table (mojingshi, coin
 * or stamina) as PropItem entries in a horizontal group. show loads the three tables, lays out the
 * static art, the top widget, two gift buttons and three tab buttons, and fills the group for tab
 * 1. The screen registers itself as the listener for all five buttons. touchUp sends tab presses
 * to swithBtn, which swaps the tab highlight textures and calls updateData to rebuild the item
 * row. Gift presses open a GiftD dialog through MyDialog. The ids 1, 2 and 3 mean the same tab in
 * updateData, swithBtn and the type passed to each PropItem.
 */
package com.galdalia.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.galdalia.helper.JAsset;
import com.galdalia.model.dialog.GiftD;
import com.galdalia.model.top_widget.ShopTopW;
import com.galdalia.model.top_widget.TopW;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.ShopInfo;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.dravora.PayUtil;

public class ShopScreen extends FatherScreen implements Button.InputListenerEx {

	/**
	 * Tab buttons; touchUp tells them apart by identity.
	 */
	Button mjsBtn, coinBtn, tlBtn;
	/**
	 * Tab backgrounds kept as fields so swithBtn can swap aa_hong (selected) and aa_lan
	 * (unselected).
	 */
	Image mjsIg, coinIg, tlIg;
	private Image					txtIg;
	private Image					txtCoinIg;
	/**
	 * Passed to every PropItem the screen creates.
	 */
	public TopW stw;
	Button gift_chaozhiBtn, gift_mjsBtn;
	private Image					txtTlIg;
	/**
	 * Holds only the items of the current tab; updateData clears it and refills it.
	 */
	HorizontalGroup hGp;

	/**
	 * Filled once in show. updateData reads these lists, so it needs show to have run first.
	 */
	private Array<ShopInfo>	dataListMjs;
	private Array<ShopInfo>	dataListCoin;
	private Array<ShopInfo>	dataListTl;

	@Override
	public void show() {
		super.show();
		dataListMjs = TableManager.getInstance().getDataList("json_file/mojingshi.json", ShopInfo.class);
		dataListCoin = TableManager.getInstance().getDataList("json_file/coin.json", ShopInfo.class);
		dataListTl = TableManager.getInstance().getDataList("json_file/stamina_shop.json", ShopInfo.class);
		
		new Image(JAsset.getInstance().getTexture("shopRes/shopBg.jpg")).setPosition(1, 154).addTo(mainStage);
		
		stw = new ShopTopW();
		stw.addTo(mainStage);
		
		new Image(JAsset.getInstance().getTexture("shopRes/shoproleBg.png")).setPosition(638, -4).addTo(mainStage);
		new Image(JAsset.getInstance().getTexture("shopRes/shopGif.png")).setPosition(21, 248).addTo(mainStage);
		new Image(JAsset.getInstance().getTexture("shopRes/shopmGifIg.png")).setPosition(144, 249).addTo(mainStage);
		new Image(JAsset.getInstance().getTexture("shopRes/shopLongzhuo.png")).setPosition(0, 0).addTo(mainStage);
		new Image(JAsset.getInstance().getTexture("shopRes/shopTalkBg.png")).setPosition(468, 268).addTo(mainStage);
		new Image(JAsset.getInstance().getTexture("txt/shopTalktxt.png")).setPosition(484, 306).addTo(mainStage);
		
		// Both gift buttons share the common button background and differ only in their text
		// image; the screen handles their presses.
		gift_chaozhiBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),JAsset.getInstance().getTexture("txt/chaozhiTxt.png"));
		gift_chaozhiBtn.setScale(0.9f).setPosition(2, 190).addTo(mainStage);
		gift_chaozhiBtn.addListener(this);
		gift_mjsBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),JAsset.getInstance().getTexture("txt/mjsTxt.png"));
		gift_mjsBtn.setScale(0.9f).setPosition(133, 190).addTo(mainStage);
		gift_mjsBtn.addListener(this);
		
		hGp = new HorizontalGroup();
		hGp.space( 8);
		// Sized to its preferred size while still empty; updateData sizes it again after each
		// refill.
		hGp.setSize(hGp.getPrefWidth(), hGp.getPrefHeight());
		hGp.setPosition(483, 98).addTo(mainStage);
		// Tab 1 is filled before the tab buttons exist, which matches the mojingshi tab being
		// drawn as selected below.
		updateData(1);

		// The starting textures match what swithBtn(1) sets: red background and the "txt" text
		// variant for the first tab, aa_lan and plain text for the other two.
		mjsIg = new Image(JAsset.getInstance().getTexture("common/aa_hong.png"));
		mjsBtn = new ColorChangeBtn(mjsIg);
		txtIg = new Image(JAsset.getInstance().getTexture("txt/shopMjstxt.png"));
		// Added as a child of the button, so (50, 29) is in the button's own coordinates.
		txtIg.setPosition(50, 29).addTo(mjsBtn);
		mjsBtn.setPosition(124, 404).addTo(mainStage);
		mjsBtn.addListener(this);

		coinIg = new Image(JAsset.getInstance().getTexture("common/aa_lan.png"));
		coinBtn = new ColorChangeBtn(coinIg);
		txtCoinIg = new Image(JAsset.getInstance().getTexture("txt/shopCoin.png"));
		txtCoinIg.setPosition(50, 29).addTo(coinBtn);
		coinBtn.setPosition(286, 404).addTo(mainStage);
		coinBtn.addListener(this);

		tlIg = new Image(JAsset.getInstance().getTexture("common/aa_lan.png"));
		tlBtn = new ColorChangeBtn(tlIg);
		txtTlIg = new Image(JAsset.getInstance().getTexture("txt/shopTl.png"));
		txtTlIg.setPosition(50, 29).addTo(tlBtn);
		tlBtn.setPosition(451, 404).addTo(mainStage);
		tlBtn.addListener(this);
	}
int ids;
	/**
	 * Adds one PropItem per row of the chosen table and passes n along as the item's type. For
	 * example, n = 2 with 6 coin rows gives 6 items spaced 8 px apart. Any other n leaves the
	 * group empty.
	 */
	public void updateData(int n) {
		hGp.clear();
		switch (n) {
		case 1:
			for (int i = 0; i < dataListMjs.size; i++) {
				hGp.addActor(new PropItem(dataListMjs.get(i), stw, 1,this));
			}
			break;
		case 2:
			for (int i = 0; i < dataListCoin.size; i++) {
				hGp.addActor(new PropItem(dataListCoin.get(i), stw, 2,this));
			}
			break;
		case 3:
			for (int i = 0; i < dataListTl.size; i++) {
				hGp.addActor(new PropItem(dataListTl.get(i), stw, 3,this));
			}
			break;
		default:
			break;
		}
		// HorizontalGroup's preferred width includes the 8 px spacing, so N items of width w give
		// N·w + (N−1)·8.
		hGp.setSize(hGp.getPrefWidth(), hGp.getPrefHeight());
	}

	/**
	 * The selected tab gets the aa_hong background and the text image whose name ends in "txt";
	 * the others get aa_lan and the plain text image. Each call builds new drawables from the
	 * JAsset textures and then rebuilds the item row through updateData.
	 */
	public void swithBtn(int i) {
		switch (i) {
		case 1:
			mjsIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("common/aa_hong.png"))));
			txtIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("txt/shopMjstxt.png"))));
			coinIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("common/aa_lan.png"))));
			txtCoinIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("txt/shopCoin.png"))));
			tlIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("common/aa_lan.png"))));
			txtTlIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("txt/shopTl.png"))));
			updateData(1);
			break;
		case 2:
			mjsIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("common/aa_lan.png"))));
			txtIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("txt/shopMjs.png"))));
			coinIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("common/aa_hong.png"))));
			txtCoinIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("txt/shopCointxt.png"))));
			tlIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("common/aa_lan.png"))));
			txtTlIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("txt/shopTl.png"))));
			updateData(2);
			break;
		case 3:
			mjsIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("common/aa_lan.png"))));
			txtIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("txt/shopMjs.png"))));
			coinIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("common/aa_lan.png"))));
			txtCoinIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("txt/shopCoin.png"))));
			tlIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("common/aa_hong.png"))));
			txtTlIg.setDrawable(new TextureRegionDrawable(
					new TextureRegion(JAsset.getInstance().getTexture("txt/shopTltxt.png"))));
			updateData(3);
			break;
		// An unknown id changes neither the textures nor the item row.
		default:
			break;
		}

	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// The actor can match at most one button, so at most one branch runs. Pressing the tab
		// that is already selected still rebuilds its list.
		if (actor == mjsBtn) {
			swithBtn(1);
		}
		if (actor == coinBtn) {
			swithBtn(2);
		}
		if (actor == tlBtn) {
			swithBtn(3);
		}
		if (actor == gift_chaozhiBtn) {
			// The chaozhi button opens the gift_1 offer, and the mjs gift button opens gift_18.
			MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_1));
		}else if(actor == gift_mjsBtn){
			MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18));
		}
	}
}
