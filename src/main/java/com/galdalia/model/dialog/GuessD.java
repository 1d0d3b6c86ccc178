/*
 * Asks the player to confirm the price of a sign-in card picked on SignScreen. It reads the
 * login_award table, takes the row for popId, and shows that row's cost icon and amount.
 * Confirming is free during the qiandao tutorial. Otherwise it checks the coin or diamond balance
 * read at construction, deducts the cost and refreshes the screen's token bar, or opens a purchase
 * dialog when short. A successful confirm stores the choice, dismisses the dialog and then drives
 * SignScreen's card animation.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.enumType.CostType;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.screen.FatherScreen;
import com.galdalia.screen.SignScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LoginAward;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach;
import com.dravora.PayUtil;

/**
 * 签到选择卡片后的消耗确认对话框
 */
public class GuessD extends Group implements Button.InputListenerEx {

	/**
	 * popId is the 1-based row of the login_award table; dexId is only passed on to bigScale.
	 */
	int popId;
	/**
	 * The constructor casts its FatherScreen argument to this type, so it must be given a
	 * SignScreen.
	 */
	SignScreen fs;
	int dexId;
	Array<LoginAward> load;
	int coinNum;
	int mjsNum;
	HorizontalGroup hGp;
	private int cost;
	Button sureBtn;
	Button cancelBtn;

	public GuessD(int dex, int id, FatherScreen fs) {
		this.popId = id;
		this.fs = (SignScreen) fs;
		this.dexId = dex;
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		this.load = (Array<LoginAward>) TableManager.getInstance().getDataList(
				"json_file/login_award.json", LoginAward.class);
		// Balances are read once here; the checks in touchUp compare against these values, not a
		// fresh read.
		coinNum = TokenManager.getInst().getCoin();
		mjsNum = TokenManager.getInst().getDiamond();
		new NineImg(1).setPosition(266, 182).setSize(444, 229).addTo(this);
		new NineImg(3).setPosition(276, 191).setSize(424, 175).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/titleBgGray.png"))
				.setPosition(381, 364).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/signTitleTxt.png"))
				.setPosition(475, 368).addTo(this);

		hGp = new HorizontalGroup();
		hGp.space(6);
		new Image(JAsset.getInstance().getTexture("txt/signDescTxt.png"))
				.addTo(hGp);
		Image icon = null;
		// Table rows are 0-based, so popId 1 reads load.get(0). The cost type picks a coin or
		// diamond icon with fixed minimum drawable sizes.
		switch (load.get(popId - 1).getCostType()) {
		case coin:
			icon = new Image(JAsset.getInstance().getTexture(
					"common/coinBg.png"));
			icon.getDrawable().setMinWidth(49f);
			icon.getDrawable().setMinHeight(55f);
			break;

		case diamond:
			icon = new Image(JAsset.getInstance().getTexture(
					"common/mjsBg.png"));
			icon.getDrawable().setMinWidth(56f);
			icon.getDrawable().setMinHeight(54f);
			break;
		default:
			break;
		}
		hGp.addActor(icon);
		// The same row supplies the amount shown in the label and the amount later deducted.
		this.cost = load.get(popId - 1).getCost();
		TTFLabel ttfNum = new TTFLabel(String.valueOf(cost),
				new TTFLabel.TTFLabelStyle(22, Color.WHITE, 2, Color.valueOf("4d3f72")));
		ttfNum.addTo(hGp);
		// Sizing the group to its preferred size makes the centre alignment at (490, 318) use the
		// real width of text, icon and number.
		hGp.setSize(hGp.getPrefWidth(), hGp.getPrefHeight());
		hGp.setPosition(490, 318, Align.center).addTo(this);

		new Image(JAsset.getInstance().getTexture("txt/signJieshao.png"))
		.setPosition(360, 200).addTo(this);
		

		sureBtn = new ColorChangeBtn(JAsset.getInstance().getTexture(
				"common/btnBg.png"),
				JAsset.getInstance().getTexture("txt/sureBtnTxt.png"));
		sureBtn.setPosition(318, 220);
		sureBtn.addTo(this);
		sureBtn.addListener(this);

		cancelBtn = new ColorChangeBtn(
				JAsset.getInstance().getTexture("common/btnBlue.png"),
				JAsset.getInstance().getTexture("txt/cancelBtnTxt.png"));
		cancelBtn.setPosition(515, 220);
		cancelBtn.addTo(this);
		cancelBtn.addListener(this);
	}

	/**
	 * 点击确定之后对卡片进行处理
	 */
	public void saveD() {
		// The chosen row and the guessed flag are committed before dismissal, so they are stored
		// even before the screen reacts.
		SPUtil.getInstance().commit("useChoose", SPUtil.SPValueType.INT, popId);
		SPUtil.getInstance().commit("isGuess", SPUtil.SPValueType.BOOL, true);
		// After the dialog closes, the screen calls run in this order: clear clicks, run out
		// actions, mark the choice confirmed, enlarge card dexId, then show the qiandao tutorial.
		MyDialog.getInst().dismiss(new NextOpt() {
			@Override
			public void nextDone() {
				fs.removeClick();
				fs.outAction();
				fs.refrushOutAct();
				fs.isSureFlog = true;
				fs.bigScale(dexId);
				Teach.getInstance().show(Teach.TeachKind.qiandao);
			}
		});
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == sureBtn) {
			// In the tutorial no balance check or deduction happens; the choice is saved directly.
			if (Teach.getInstance().isTeach(Teach.TeachKind.qiandao)) {
				okDeal();
				return;
			}
			switch (load.get(popId - 1).getCostType()) {
			case coin:
				// Example: with coinNum 500 and cost 300, addCoin(-300) runs and bar slot 0
				// refreshes. With coinNum 200, CoinbuyD opens instead and nothing is saved.
				if (coinNum >= cost) {
					TokenManager.getInst().addCoin(-cost);
					fs.tw.updateUIData(0);
					okDeal();
				} else {
					MyDialog.getInst().show(new CoinbuyD());
				}
				break;
			case diamond:
				// The diamond path mirrors the coin path using bar slot 1. When short, it offers
				// the gift_18 GiftD without hooks.
				if (mjsNum >= cost) {
					TokenManager.getInst().addDiamond(-cost);
					fs.tw.updateUIData(1);
					okDeal();
				} else {
					MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18));
				}
				break;
			default:
				break;
			}
		}
		// The actor cannot be both buttons, so this separate if never runs after the confirm
		// branch.
		if (actor == cancelBtn) {
			MyDialog.getInst().dismiss();
		}
	}
	/**
	 * Saves and closes through saveD, then also marks isReback true.
	 */
	private void okDeal(){
		saveD();
		boolean isClick=true;
		SPUtil.getInstance().commit("isReback", SPUtil.SPValueType.BOOL, isClick);
	}
}
