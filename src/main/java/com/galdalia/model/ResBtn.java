/*
 * Builds a resource counter for coins, the MJS kind or stamina: a background, a tappable icon that
 * opens the matching purchase dialog, and a centred number label. update refreshes the number from
 * TokenManager or StaminaUtil. For the stamina kind only, act shows a time label while stamina is
 * recovering and refreshes the count whenever StaminaUtil flags a change, clearing that flag.
 */
package com.galdalia.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.DCTimer;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.dialog.CoinbuyD;
import com.galdalia.model.dialog.TilibuyD;
import com.galdalia.model.dialog.replenish.DiaRepD;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.same.TokenManager;
import com.dravora.UmengUtil;

public class ResBtn extends Group{
	
	/**
	 * The constructor's kind must be one of these three; any other value leaves btn null when the
	 * listener is added.
	 */
	public static  final int COIN =0;
	public static  final int MJS =1;
	public static  final int TL =2;
	
	private int kind;
	private TTFLabel num;
	private TTFLabel timeL;
	/**
	 * Prefix text from dictionary entry 2000, read once per instance when it is constructed.
	 */
	String timeTxt = TableManager.getInstance().getData("json_file/attributeDic.json", 2000,
			Dictionary.class).getText();
	private DCTimer dcDate;
	
	public ResBtn(int kind) {
		
		this.kind = kind;
		
		Image bg = new Image(JAsset.getInstance().getTexture("common/numBg.png"));
		addActor(bg);
		// The group takes the background's size; each button sits at a negative offset so its icon
		// overhangs the lower left edge.
		setSize(bg.getWidth(), bg.getHeight());
		Button btn = null;
		switch (kind) {
		case COIN:
			btn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/coinBg.png"));
			Image coinIg = new Image(JAsset.getInstance().getTexture("common/addBtn.png"));
			coinIg.setPosition(30, 3);
			coinIg.addTo(btn);
			btn.setPosition(-28, -10);
			addActor(btn);
			break;
		case MJS:
			btn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/mjsBg.png"));
			Image mjsIg = new Image(JAsset.getInstance().getTexture("common/addBtn.png"));
			mjsIg.setPosition(36, 10);
			mjsIg.addTo(btn);
			btn.setPosition(-34, -17);
			addActor(btn);
			break;
		case TL:
			btn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/tiliBg.png"));
			Image tlIg = new Image(JAsset.getInstance().getTexture("common/addBtn.png"));
			tlIg.setPosition(30, 3);
			tlIg.addTo(btn);
			btn.setPosition(-28, -8);
			addActor(btn);
			break;
		}
		
		num = new TTFLabel("", new TTFLabel.TTFLabelStyle(30,Color.WHITE,0.7f,Color.WHITE));
		// Runs after num is created, since update both sets its text and recentres it.
		update();
		addActor(num);
		
		
		
		btn.addListener(new Button.InputListenerEx() {
			
			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				SoundUtil.playSound("click");
				return true;
			}
			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				
				switch (kind) {
				case COIN:
					MyDialog.getInst().show(new CoinbuyD());
					break;
				case MJS:
					MyDialog.getInst().show(new DiaRepD());
					UmengUtil.OnEvent(UmengUtil.main_buyMojing);
					break;
				case TL:
					MyDialog.getInst().show(new TilibuyD());
					break;
				}
			}
		});
		// timeL is created only for TL, and act reads it only under the same kind check.
		if (kind == TL) {
			initTimeHintL();
			if (StaminaUtil.getInst().needRecover()) {
				timeL.setVisible(true);
			}
		}
	}
	
	private void initTimeHintL() {
		dcDate = new DCTimer(1);
		timeL = new TTFLabel(timeTxt + dcDate.transform(StaminaUtil.getInst().single_need_time()),
				new TTFLabel.TTFLabelStyle(12, Color.WHITE, 0.3f, Color.WHITE));
		timeL.setPosition(19, -9);
		addActor(timeL);
		timeL.setVisible(false);
	}
	
	/**
	 * While recovering, the label is shown, the count is refreshed on a flagged change and the
	 * time text is rebuilt each frame. Once recovered, a still-visible label gets one last flagged
	 * refresh and is then hidden, so the final count appears.
	 */
	public void act(float delta) {
		super.act(delta);
		if (kind == TL) {
			if (StaminaUtil.getInst().needRecover()) {
				if (!timeL.isVisible()) {
					timeL.setVisible(true);
				}
				if(StaminaUtil.getInst().stamina_change()){
					StaminaUtil.getInst().setStamina_change(false);
					update();
				}
				timeL.setText(JUtil.concat(timeTxt, dcDate.transform(StaminaUtil.getInst().single_need_time())));
			} else {
				if (timeL.isVisible()) {
					if(StaminaUtil.getInst().stamina_change()){
						StaminaUtil.getInst().setStamina_change(false);
						update();
					}
					timeL.setVisible(false);
				}
			}
		}
	}
	
	public void update(){
		switch (kind) {
		case COIN:
			num.setText(String.valueOf(TokenManager.getInst().getCoin()));
			break;
		case MJS:
			num.setText(String.valueOf(TokenManager.getInst().getDiamond()));
			break;
		case TL:
			num.setText(StaminaUtil.getInst().getCurr_stamina() + "/"
					+ StaminaUtil.getInst().getStamina_limit());
			break;
		}
		// Sizing to the preferred size before centring keeps the text centred on (88, 22) as its
		// width changes, for example from '9/10' to '10/10'.
		num.setSize(num.getPrefWidth(), num.getPrefHeight());
		num.setPosition(88, 22, Align.center);
	}
}
