/*
 * A full-screen award popup. normalUI builds a background animation, a title, a horizontal item
 * row, a blinking hint and a world-sized button. addItem draws each GoodsData through single and
 * credits it at once through syncData, so showing an item also grants it. The popup closes when
 * the button is released or after three seconds of act time. In both cases backDeal dismisses
 * through MyDialog, passing the NextOpt when one is set. Constructors that take data call normalUI
 * before addItem because addItem needs goodsG; the no-arg constructor leaves both to subclasses.
 */
package com.galdalia.model.dialog.award;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.GoodsData;
import com.galdalia.model.icon.Icon;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.Util;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;

import java.util.List;

public class GoodsD extends Group implements Button.InputListenerEx {

	protected HorizontalGroup goodsG;
	protected Image title;
	protected Image hint;
	private Button btnBack;
	/**
	 * Seconds accumulated by act; pushed to 5 on closing so the 3 to 4 second window in act cannot
	 * fire again.
	 */
	float timeLine;
	private NextOpt opt;

	protected void normalUI() {
		normalUI("txt/signwardTxt.png");
	}

	protected void normalUI(String titlePath) {
		// The group spans the whole world so the full-screen button can catch a tap anywhere.
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		SpineSkel qiandSpine = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/sign/qiandaojiemian.atlas"),
				"animation", true, 480, 320);
		qiandSpine.addTo(this);

		new Image(JAsset.getInstance().getTexture("common/goodBg.png")).setPosition(235, 387).addTo(this);
		title = new Image(JAsset.getInstance().getTexture(titlePath));
		title.setPosition(393, 373).addTo(this);

		goodsG = new HorizontalGroup();
		goodsG.space(8);
		addActor(goodsG);

		hint = new Image(JAsset.getInstance().getTexture("txt/signClictTxt.png"));
		// Fades the hint to half opacity over 0.5 s, then back to full over 0.2 s, repeating until
		// the hint is removed.
		hint.addAction(forever(sequence(alpha(0.5f, 0.5f), alpha(1f, 0.2f))));
		hint.setPosition(398, 179).addTo(this);

		// An empty image sized to the world makes an invisible full-screen button; added last, it
		// is topmost, so taps reach it before the actors beneath.
		btnBack = new ColorChangeBtn(new Image().setSize(Gdx.worldWidth, Gdx.worldHeight));
		btnBack.addTo(this);
		btnBack.addListener(this);

	}

	/**
	 * Requires normalUI to have run, since goodsG is created there. Every item is credited as it
	 * is added, and each call re-sizes and re-centres the whole row.
	 */
	public void addItem(List<GoodsData> datas) {
		for (GoodsData data : datas) {
			goodsG.addActor(single(data));
			syncData(data);
		}
		// Sizing the row to its preferred size first lets setPosition with align 1 (centre) put
		// its middle exactly at (478.5, 291.5).
		goodsG.setSize(goodsG.getPrefWidth(), goodsG.getPrefHeight());
		goodsG.setPosition(478.5f, 291.5f, 1);

	}

	public void addItem(GoodsData... datas) {
		for (GoodsData data : datas) {
			goodsG.addActor(single(data));
			syncData(data);
		}
		goodsG.setSize(goodsG.getPrefWidth(), goodsG.getPrefHeight());
		goodsG.setPosition(478.5f, 291.5f, 1);
	}

	/**
	 * Coin, diamond and stamina also call Util.updateUI with 0, 1 and 2 respectively; prop and
	 * material only change their manager's count by id.
	 */
	protected void syncData(GoodsData data) {
		switch (data.getType()) {
		case coin:
			TokenManager.getInst().addCoin(data.getNum());
			Util.updateUI(0);
			break;
		case diamond:
			TokenManager.getInst().addDiamond(data.getNum());
			Util.updateUI(1);
			break;
		case prop:
			PropManager.getInst().addNum(data.getId(), data.getNum());
			break;
		case stamina:
			StaminaUtil.getInst().addStamina(data.getNum());
			Util.updateUI(2);
			break;
		case material:
			MaterialManager.getInst().addNum(data.getId(), data.getNum());
			break;
		}
	}

	public void setOpt(NextOpt opt) {
		this.opt = opt;
	}

	/***
	 * For subclasses that build their own UI.
	 */
	public GoodsD() {
	}

	public GoodsD(GoodsData data) {
		super();
		normalUI();
		addItem(data);
	}

	public GoodsD(List<GoodsData> datas) {
		super();
		normalUI();
		addItem(datas);
	}

	/**
	 * this(datas) builds and credits everything before opt is stored; opt is only read when the
	 * popup closes, so the late assignment is enough.
	 */
	public GoodsD(List<GoodsData> datas, NextOpt opt) {
		this(datas);
		this.opt = opt;
	}

	public GoodsD(NextOpt opt, GoodsData... datas) {
		this(datas);
		this.opt = opt;
	}

	public GoodsD(GoodsData... datas) {
		super();
		normalUI();
		addItem(datas);
	}

	/**
	 * Default cell: icon above its count, 3 px apart, sized to the preferred size so the
	 * HorizontalGroup can lay cells out side by side.
	 */
	protected Group single(GoodsData res) {
		VerticalGroup group = new VerticalGroup();
		group.space(3);

		Icon icon = null;
		switch (res.getType()) {
		case coin:
		case diamond:
		case stamina:
			icon = new TokenIcon(res.getType());
			break;
		case prop:
			icon = new PropIcon(res.getId());
			break;
		case material:
			icon = new MaterialIcon(res.getId());
			break;
		}
		group.addActor(icon);
		TTFLabel numL = new TTFLabel(String.valueOf(res.getNum()), new TTFLabelStyle(22, Color.WHITE, true));
		group.addActor(numL);
		group.setSize(group.getPrefWidth(), group.getPrefHeight());
		return group;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		timeLine += delta;
		// auto-close once after 3 seconds
		if (timeLine >= 3 && timeLine < 4) {
			// Jumping past 4 keeps later frames out of the window; touchUp does the same, so a tap
			// followed by the timer never dismisses twice.
			timeLine = 5;
			backDeal();
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// Only a release on the full-screen button closes the popup; touchDown plays the click
		// sound for any press.
		if (actor == btnBack) {
			timeLine = 5;
			backDeal();
		}
	}

	private void backDeal() {
		if (opt != null) {
			MyDialog.getInst().dismiss(opt);
		} else {
			MyDialog.getInst().dismiss();
		}
	}

}
