/*
 * Lays out one column per row of stamina_shop.json across a 520-wide panel. Each column has a
 * stamina icon, the total stamina it grants and a button showing the price. touchUp finds the
 * offer through the index of the pressed button. buy checks the diamond balance first: with enough
 * diamonds it closes the dialog and charges and credits only when the dismiss is done, and
 * otherwise it opens the gift offer instead.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dravora.PayUtil;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.ShopInfo;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.Util;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.ResType;

/**
 * Buys stamina with diamonds: one offer per row of stamina_shop.json (num + give stamina for price
 * diamonds). Short of diamonds, the diamond gift opens.
 */
public class TilibuyD extends Group implements Button.InputListenerEx {

	/**
	 * offers and buyBtns share their indexes, and touchUp relies on this to find the offer for a
	 * button.
	 */
	private Array<ShopInfo> offers;
	private Button[] buyBtns;
	private Button xBtn;

	public TilibuyD() {
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		offers = TableManager.getInstance().getDataList("json_file/stamina_shop.json", ShopInfo.class);

		new NineImg(1).setSize(540, 300).setPosition(210, 110).addTo(this);
		new NineImg(3).setSize(520, 230).setPosition(220, 120).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/titleBgGray.png")).setPosition(480, 380, Align.center).addTo(this);
		new TTFLabel("购买体力", new TTFLabel.TTFLabelStyle(24, Color.WHITE, true)).setPosition(480, 380, Align.center)
				.addTo(this);

		buyBtns = new Button[offers.size];
		// The columns split the width evenly; e.g. 3 offers give a gap of 173.3 and centres at
		// 306.7, 480 and 653.3.
		float gap = 520f / offers.size;
		for (int i = 0; i < offers.size; i++) {
			ShopInfo offer = offers.get(i);
			float x = 220 + gap * (i + 0.5f);
			TokenIcon icon = new TokenIcon(ResType.stamina);
			icon.setTransform(true);
			icon.setSize(64, 64).setPosition(x, 290, Align.center).addTo(this);
			// Shows the total granted, e.g. num 50 with give 10 shows x60.
			new TTFLabel(JUtil.concat("x", offer.getNum() + offer.getGive()), new TTFLabel.TTFLabelStyle(22, Color.WHITE,
					1.5f, Color.valueOf("22659c"))).setPosition(x, 240, Align.center).addTo(this);
			buyBtns[i] = ButtonUtil.geneBtn("common/btnBg.png", 5, "common/mjsBg.png", 36, 35, String.valueOf(offer.getPrice()),
					new TTFLabel.TTFLabelStyle(24, Color.WHITE, 2, Color.valueOf("d86b00")), 77, 47, "txt/btnBuy.png", 77, 24);
			buyBtns[i].setPosition(x, 175, Align.center).addTo(this);
			buyBtns[i].addListener(this);
		}

		xBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
		xBtn.setPosition(745, 405, Align.center).setScale(0.69f).addTo(this);
		xBtn.addListener(this);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == xBtn) {
			MyDialog.getInst().dismiss();
			return;
		}
		for (int i = 0; i < buyBtns.length; i++) {
			if (actor == buyBtns[i]) {
				buy(offers.get(i));
			}
		}
	}

	private void buy(final ShopInfo offer) {
		SoundUtil.playSound("lock_buy");
		// Only the balance check happens now; the diamonds are taken and the stamina given inside
		// nextDone, once the dismiss has finished.
		if (TokenManager.getInst().isEnoughDiamond(offer.getPrice())) {
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					// A negative add charges the price, and each change is followed by its own
					// Util.updateUI call.
					TokenManager.getInst().addDiamond(-offer.getPrice());
					Util.updateUI(1);
					// Grants the same num plus give total that the label shows.
					StaminaUtil.getInst().addStamina(offer.getNum() + offer.getGive());
					Util.updateUI(2);
				}
			});
		} else {
			// Short of diamonds, nothing is charged and the gift dialog opens.
			MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18));
		}
	}
}
