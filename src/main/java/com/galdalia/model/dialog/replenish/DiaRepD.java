/*
 * Shows a full-screen diamond shop: a backdrop, a close button and four purchase buttons priced 2,
 * 6, 10 and 20. The group listens to its own buttons. touchUp maps the pressed button to a pay
 * type and amount and hands them to payMath, which passes the request to the current screen along
 * with a callback. Only a successful payment reaches defaultDeal, which credits diamonds, records
 * the spend and refreshes the UI.
 */
package com.galdalia.model.dialog.replenish;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.screen.FatherScreen;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.Util;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.dravora.PayUtil;
import com.dravora.UmengUtil;

public class DiaRepD extends Group implements Button.InputListenerEx {

	private NextOpt nextOpt;
	private Button xBtn, ok_twtyBtn, ok_tenBtn, ok_sixBtn, ok_twoBtn;
	TTFLabel.TTFLabelStyle libaoStyle = new TTFLabel.TTFLabelStyle(20, Color.valueOf("ecffbd"));

	public DiaRepD(NextOpt nextOpt){
		this.nextOpt = nextOpt;

		setSize(Gdx.worldWidth, Gdx.worldHeight);

		new Image(JAsset.getInstance().getTexture("txt/diamjsBgtxt.png")).setPosition(77, 38).addTo(this);

		xBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
		// Positioned by its centre rather than its corner, then shrunk to 69%.
		xBtn.setPosition(738, 457, Align.center).setScale(0.69f).addTo(this);
		xBtn.addListener(this);

		// The buttons form a 2x2 grid: the top row (y 265) buys 20 and 10, the bottom row (y 101)
		// buys 6 and 2, as mapped in touchUp.
		ok_twtyBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/diamjsBtntxt.png"));
		ok_twtyBtn.setPosition(309,  265).addTo(this);
		ok_twtyBtn.addListener(this);
		ok_tenBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/diamjsBtntxt.png"));
		ok_tenBtn.setPosition(541,  265).addTo(this);
		ok_tenBtn.addListener(this);

		ok_sixBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/diamjsBtntxt.png"));
		ok_sixBtn.setPosition(309,  101).addTo(this);
		ok_sixBtn.addListener(this);
		ok_twoBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/diamjsBtntxt.png"));
		ok_twoBtn.setPosition(541,  101).addTo(this);
		ok_twoBtn.addListener(this);



	}

	/**
	 * Builds the same dialog with a null nextOpt.
	 */
	public DiaRepD(){
		this(null);
	}
	/**
	 * The spend is added to VIP before the switch, so any other amount still counts toward VIP and
	 * still refreshes the UI, but grants no diamonds. For example, 10 gives 128 diamonds.
	 */
	private void defaultDeal(int rmb){
		VIPManager.getInst().addRMB(rmb);
		// 默认处理
		switch (rmb) {
			case 2:
				TokenManager.getInst().addDiamond(20);
				UmengUtil.pay(2, 20);
				UmengUtil.OnEvent(UmengUtil.buy_dia_2);
				break;
			case 6:
				TokenManager.getInst().addDiamond(70);
				UmengUtil.pay(6, 70);
				UmengUtil.OnEvent(UmengUtil.buy_dia_6);
				break;
			case 10:
				TokenManager.getInst().addDiamond(128);
				UmengUtil.pay(10, 128);
				UmengUtil.OnEvent(UmengUtil.buy_dia_10);
				break;
			case 20:
				TokenManager.getInst().addDiamond(288);
				UmengUtil.pay(20, 288);
				UmengUtil.OnEvent(UmengUtil.buy_dia_20);
				break;
		}
		Util.updateUI(1);
	}
	public void payMath(PayUtil.PayType type,final int money){
		SoundUtil.playSound("lock_buy");
		// money is final so that the anonymous callback can capture it.
		GameMain.screen().setPay(type,new FatherScreen.IPayDeal() {
			@Override
			public void payDeal(boolean isPayOk) {
				// A failed or cancelled payment changes nothing.
				if(isPayOk)defaultDeal(money);
			}
		});


	}
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Accepts every press; all actions happen in touchUp.
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// These events fire on the tap, before payment resolves, whereas defaultDeal logs only
		// completed purchases.
		if(actor==ok_twoBtn){
			payMath(PayUtil.PayType.dia_2, 2);
			UmengUtil.OnEvent(UmengUtil.main_buyMojing_2);
		}
		else if(actor==ok_sixBtn){
			payMath(PayUtil.PayType.dia_6, 6);
			UmengUtil.OnEvent(UmengUtil.main_buyMojing_6);
		}
		else if(actor==ok_tenBtn){
			payMath(PayUtil.PayType.dia_10, 10);
			UmengUtil.OnEvent(UmengUtil.main_buyMojing_10);
		}
		else if(actor==ok_twtyBtn){
			payMath(PayUtil.PayType.dia_20, 20);
			UmengUtil.OnEvent(UmengUtil.main_buyMojing_20);
		}
		else if(actor==xBtn){
			SoundUtil.playSound("click");
			MyDialog.getInst().dismiss();
		}
	}

}
