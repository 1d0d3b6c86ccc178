/*
 * One shop entry, with an icon, an amount label showing num plus give, and a buy button styled by
 * the entry's currency. Pressing buy plays a sound, then either spends diamonds at once or starts
 * a real-money payment through the current screen's setPay. A diamond purchase grants coins or
 * stamina according to coin_tl and refreshes the matching ShopTopW slot. A real-money purchase
 * grants diamonds only if its deferred callback reports success.
 */
package com.galdalia.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.top_widget.ShopTopW;
import com.galdalia.model.top_widget.TopW;
import com.galdalia.table.parser.ShopInfo;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.same.TokenManager;
import com.dravora.PayUtil;

class PropItem extends Group implements Button.InputListenerEx{
	ShopScreen shop;
	ShopInfo shopInfo;
	int coin_tl;
	Button buyBtn;
	ShopTopW shopTopW;

	/**
	 * tw is cast to ShopTopW without a check. isCoin picks the reward for diamond purchases in
	 * touchUp: 2 gives coins, 3 gives stamina.
	 */
	public PropItem(ShopInfo sif, TopW tw,int isCoin, ShopScreen shop) {
		setSize(165, 160);
		this.shop = shop;
		shopInfo = sif;
		shopTopW = (ShopTopW) tw;
		coin_tl = isCoin;
		Image coinImage = new Image(JAsset.getInstance()
				.getTexture(JUtil.concat("shopRes/", sif.getIcon(), ".png")));
		// Negative x positions place the icon, the amount label and the button to the left of the
		// group's own 165 by 160 area.
		coinImage.setPosition(-260, 22, Align.bottom).addTo(this);
		new ImgLabel(JUtil.concat("x", String.valueOf(sif.getNum()+sif.getGive())), 
				new ImgLabel.ImgLStyle("imgFont/num1.txt")).setPosition(-263, 8, Align.center).addTo(this);
		
		buyBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"));
		// Only diamond and RMB entries get a currency image; any other use value leaves
		// rmb_diamondIg null.
		switch (sif.getUse()) {
		case diamond:
			rmb_diamondIg = new Image(JAsset.getInstance().getTexture("common/mjsBg.png"));
			rmb_diamondIg.setPosition(42, 49,Align.center).setScale(0.49f).addTo(buyBtn);
			break;
		case RMB:
			rmb_diamondIg = new Image(JAsset.getInstance().getTexture("txt/RMB_G.png"));
			rmb_diamondIg.setPosition(14, 25).addTo(buyBtn);
			break;
		default:
			break;
		}
		new ImgLabel(String.valueOf(sif.getPrice()), 
				new ImgLabel.ImgLStyle("imgFont/shopNum.txt")).setPosition(59, 37,Align.center).addTo(buyBtn);
		new Image(JAsset.getInstance().getTexture("txt/btnBuy.png")).setPosition(83, 24).setScale(1.2f).addTo(buyBtn);
		buyBtn.setPosition(-339, -75).addTo(this);
		buyBtn.addListener(this);
	}
	
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		return true;
	}
	
	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == buyBtn) {
			SoundUtil.playSound("lock_buy");
			switch (shopInfo.getUse()) {
			case diamond:
				if (TokenManager.getInst().isEnoughDiamond(shopInfo.getPrice())) {
					TokenManager.getInst().addDiamond(-shopInfo.getPrice());
					shopTopW.updateUIData(1);
					// Coins receive num plus give, so num 100 and give 20 add 120, while stamina
					// receives num only. updateUIData is called with 1 for diamonds, 0 for coins
					// and 2 for stamina.
					switch (coin_tl) {
					case 2:
						TokenManager.getInst().addCoin(shopInfo.getGive()+shopInfo.getNum());
						shopTopW.updateUIData(0);
						break;
					case 3:
						StaminaUtil.getInst().addStamina(shopInfo.getNum());
						shopTopW.updateUIData(2);
						break;
					default:
						break;
					}
				} else {
					// When diamonds are short, nothing is deducted, and the owning ShopScreen is
					// switched to its index-1 state.
					shop.swithBtn(1);
					shop.updateData(1);
				}
				break;
			case RMB:
				PayUtil.PayType payType = null;
				// Shop ids 1 to 4 map to the four diamond pay types; any other id leaves payType
				// null.
				switch (shopInfo.getId()) {
				case 1:
					payType = PayUtil.PayType.dia_2;
					break;
				case 2:
					payType = PayUtil.PayType.dia_6;
					break;
				case 3:
					payType = PayUtil.PayType.dia_10;
					break;
				case 4:
					payType = PayUtil.PayType.dia_20;
					break;
				default:
					break;
				}
				// The handler runs later, in FatherScreen.afterDraw, after the pay callback has
				// stored it. The diamond grant and UI refresh happen there, not inside the
				// callback.
				GameMain.screen().setPay(payType, new FatherScreen.IPayDeal() {
					public void payDeal(boolean isPayOk) {
						if (isPayOk) {
							TokenManager.getInst().addDiamond(shopInfo.getGive() + shopInfo.getNum());
							shopTopW.updateUIData(1);
						}
					}
				});
				break;
			default:
				break;
			}
		}
	}
	private Image rmb_diamondIg;

}
