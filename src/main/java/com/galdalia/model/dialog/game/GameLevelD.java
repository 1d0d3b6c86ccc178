/*
 * Confirmation popup announcing that the next layer opens, showing lv as a red number between its
 * artwork. It keeps the WarbeaforD that created it; after MyDialog.dismiss, the confirm button
 * calls dismisDalog on it and the cancel button calls isTiliMath, so that owner decides what
 * follows either choice.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;

/**
 * 
 * 描述：开启下一层提示框
 */
public class GameLevelD extends Group implements Button.InputListenerEx {
	
	/**
	 * Owner passed in by the caller; it receives the follow-up call for whichever button is
	 * released.
	 */
	WarbeaforD chageGp;

	public GameLevelD(WarbeaforD gp,int lv) {
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		chageGp =gp;

		// Two stacked panels: the inner one is 20 px narrower and starts 10 px further right,
		// leaving a 10 px border on each side.
		new NineImg(1).setSize(444, 229).setPosition(266, 180).addTo(this);
		new NineImg(3).setSize(424, 175).setPosition(276, 189).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/titleBgGray.png")).setPosition(381, 362).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/signTitleTxt.png")).setPosition(472.5f, 371).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/goUpLevelTxt.png")).setPosition(324, 307).addTo(this);
		
		
		new Image(JAsset.getInstance().getTexture("txt/goUpLev.png")).setPosition(399, 277).addTo(this);
		// Alignment 1 is the center in libGDX Align, so a lv of 3 draws "3" centered on (560,
		// 289).
		new TTFLabel(String.valueOf(lv), new TTFLabel.TTFLabelStyle(25, Color.valueOf("ca0e0e"), 0.65f, Color.valueOf("ca0e0e"))).setPosition(560, 289,1).addTo(this);
		
		
		okBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),JAsset.getInstance().getTexture("txt/goUpBtntxt.png"));
		okBtn.addListener(this);
		okBtn.setPosition(314, 200).addTo(this);
		xBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"),JAsset.getInstance().getTexture("txt/cancelBtnTxt.png"));
		xBtn.addListener(this);
		xBtn.setPosition(511, 200).addTo(this);
	}
	/** 确定按钮 */
	Button okBtn;
	/** 取消按钮 */
	Button xBtn;

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// Both branches dismiss first and defer the owner call to nextDone.
		if (actor == okBtn) {		//  确定
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					chageGp.dismisDalog();
					
				}
			});
		} else if (actor == xBtn) {	//  取消
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					chageGp.isTiliMath();
				}
			});
		}
	}
}
