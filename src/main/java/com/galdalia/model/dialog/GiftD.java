/*
 * Shows a purchase dialog for one of three PayType gifts and reports the payment outcome to
 * caller-supplied NextOpt hooks. The constructor lays out a type-specific background, buy button
 * and close button. Buying hands the type to the current screen's setPay with a callback. On
 * success, that callback applies PayUtil.dataDeal and then either stays open and runs succOpt, or
 * dismisses the dialog with succOpt; failure takes the same shape with faildOpt. Closing dismisses
 * with xOpt.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.screen.FatherScreen;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.dravora.PayUtil;

public class GiftD extends Group implements Button.InputListenerEx {
	/**
	 * Captured when the dialog is built, so payment goes through the screen that was active at
	 * construction.
	 */
	private FatherScreen screen = GameMain.screen();
	/** 成功操作 */
	private NextOpt succOpt;
	/** 失败操作 */
	private NextOpt faildOpt;
	/** 关闭操作 */
	private NextOpt xOpt;
	/** 支付后是否停留在当前对话框 */
	private boolean isStay;
	private PayUtil.PayType type;
	private Button buyBtn;
	private Button xBtn;

	public GiftD(PayUtil.PayType type) {
		// Shortest form: no hooks, and the dialog closes after any payment result.
		this(type, null, null, null, false);
	}

	public GiftD(PayUtil.PayType type, NextOpt succOpt, NextOpt faildOpt) {
		// Success and failure hooks only; no close hook, and isStay is false.
		this(type, succOpt, faildOpt, null, false);
	}

	public GiftD(PayUtil.PayType type, NextOpt succOpt, NextOpt faildOpt,
			NextOpt xOpt, boolean isStay) {
		this.succOpt = succOpt;
		this.faildOpt = faildOpt;
		this.xOpt = xOpt;
		this.isStay = isStay;
		this.type = type;
		// The three gift types differ only in background texture and offsets: gift_28 puts the buy
		// button at x 0 and close at 332, while gift_18 and gift_1 use 14 and 346. Any other type
		// adds no children and leaves both buttons unset.
		switch (type) {
		case gift_18:
			new Image(JAsset.getInstance().getTexture("txt/mjGiftTxt.png"))
					.setPosition(0, -10, Align.center).addTo(this);
			buyBtn = new ColorChangeBtn(
					JAsset.getInstance().getTexture("txt/giftBtntxt.png"));
			buyBtn.setPosition(14, -198, Align.center).addTo(this);
			buyBtn.addListener(this);
			xBtn = new ColorChangeBtn(JAsset.getInstance().getTexture(
					"common/warCloseBtn.png"));
			xBtn.setPosition(346, 180, Align.center).setScale(0.69f)
					.addTo(this);
			xBtn.addListener(this);
			break;
		case gift_28:
			new Image(JAsset.getInstance().getTexture("txt/hhGiftBgtxt.png"))
					.setPosition(0, -10, Align.center).addTo(this);
			buyBtn = new ColorChangeBtn(
					JAsset.getInstance().getTexture("txt/giftBtntxt.png"));
			buyBtn.setPosition(0, -198, Align.center).addTo(this);
			buyBtn.addListener(this);
			xBtn = new ColorChangeBtn(JAsset.getInstance().getTexture(
					"common/warCloseBtn.png"));
			xBtn.setPosition(332, 180, Align.center).setScale(0.69f)
					.addTo(this);
			xBtn.addListener(this);
			break;
		case gift_1:
			new Image(JAsset.getInstance().getTexture("txt/superGiftTxt.png"))
					.setPosition(0, -10, Align.center).addTo(this);
			buyBtn = new ColorChangeBtn(
					JAsset.getInstance().getTexture("txt/giftBtntxt.png"));
			buyBtn.setPosition(14, -198, Align.center).addTo(this);
			buyBtn.addListener(this);
			xBtn = new ColorChangeBtn(JAsset.getInstance().getTexture(
					"common/warCloseBtn.png"));
			xBtn.setPosition(346, 180, Align.center).setScale(0.69f)
					.addTo(this);
			xBtn.addListener(this);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// No sound on press; each button plays its own sound on release.
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == buyBtn) {
			SoundUtil.playSound("lock_buy");
			// 这里添加支付代码
			screen.setPay(type, new FatherScreen.IPayDeal() {
				@Override
				public void payDeal(boolean isPayOk) {
					// 支付success
					if (isPayOk) {
						// Runs only on success and before either the hook or dismissal, so the
						// hook sees the purchase already applied.
						PayUtil.dataDeal(type);
						// When staying, a null hook is simply skipped. Otherwise the hook,
						// possibly null, is passed to dismiss, which runs it as the dialog closes.
						if (isStay) {
							if (succOpt != null) {
								succOpt.nextDone();
							}
						} else {
							MyDialog.getInst().dismiss(succOpt);
						}
					}
					// 支付faild
					else {
						if (isStay) {
							if (faildOpt != null) {
								faildOpt.nextDone();
							}
						} else {
							MyDialog.getInst().dismiss(faildOpt);
						}
					}
				}
			});
		}

		else if (actor == xBtn) {
			SoundUtil.playSound("click");
			// Closing needs no payment; xOpt is handed to dismiss just as the outcome hooks are.
			MyDialog.getInst().dismiss(xOpt);
		}

	}

}
