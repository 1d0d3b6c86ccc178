/*
 * Shows a full-screen name-entry panel whose text field starts as a dictionary prefix plus a
 * random number, and lets the player re-roll that number or confirm. Confirming first rejects
 * empty or whitespace-containing input locally, then sends the name to RequestConn.nameCheck and
 * turns each server reply into a toast from the attribute dictionary. Only a "use" reply for a
 * name under nine characters saves it under the "name" preference. That case then closes the
 * dialog and, once closing finishes, registers the roleUpgrade tutorial step.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.extensions.NineImg;
import com.galdalia.extensions.TextField;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.RequestConn;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.teach.Teach;

import java.util.regex.Pattern;

/** 角色升级创建名字面板 */
public class CreatNameD extends Group implements Button.InputListenerEx {
	/**
	 * Read once in the constructor from dictionary entry 2015; every generated name, initial or
	 * re-rolled, starts with this prefix.
	 */
	private String prefName;
	/** 输入名字框 */
	private TextField nameTxt;
	Button randomBtn;
	Button okBtn;

	public CreatNameD() {
		// The group spans the whole world, so every child below is placed in absolute world
		// coordinates.
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		new NineImg(4).setSize(431f, 218f).setPosition(256f, 173f).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/warTitle.png"))
				.setPosition(312f, 350f).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/nameTxt.png"))
				.setPosition(423f, 363f).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/settingshu.png"))
				.setPosition(348f, 289f).addTo(this);
		Dictionary dy = (Dictionary) TableManager.getInstance()
				.getData("json_file/attributeDic.json", 2015,
						Dictionary.class);
		prefName = dy.getText();
		nameTxt = new TextField(24, Color.WHITE);
		nameTxt.setPosition(354f, 297f).setSize(200f, 30f).addTo(this);
		// 生成随机数
		nameTxt.setText(prefName + MathUtils.random(9999));
		randomBtn = new ColorChangeBtn(
				JAsset.getInstance().getTexture("icon/propIcon/suijibao.png"));
		randomBtn.setPosition(574f, 285f).addTo(this);
		randomBtn.addListener(this);
		okBtn = new ColorChangeBtn(
				JAsset.getInstance().getTexture("common/btnGreen.png"),
				JAsset.getInstance().getTexture("txt/nameOKTxt.png"));
		okBtn.setPosition(483f, 206f, Align.bottom).addTo(this);
		okBtn.addListener(this);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Plays the click sound on press for every listened button and returns true for any actor;
		// all real work happens in touchUp.
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == okBtn) {
			// Final so the anonymous server callback below can read the submitted name after the
			// request returns.
			final String text = nameTxt.getText();
			// 取名逻辑
			if (text.equals("")) {
				Dictionary dy = (Dictionary) TableManager.getInstance()
						.getData("json_file/attributeDic.json", 2010,
								Dictionary.class);
				InfoToast.show(dy.getText());
			} else if (Pattern.compile("\\s").matcher(text).find()) {
				Dictionary dy = (Dictionary) TableManager.getInstance()
						.getData("json_file/attributeDic.json", 2011,
								Dictionary.class);
				InfoToast.show(dy.getText());
			} else {
				// The reply is compared with exact strings; any value other than "repeat", "use"
				// or "sensitive" falls to the last branch and shows entry 2014.
				RequestConn.nameCheck(text, new RequestConn.HttpCallBack() {

					@Override
					public void deal(String result) {
						if(result.equals("repeat")){
							Dictionary dy = (Dictionary) TableManager.getInstance()
									.getData("json_file/attributeDic.json", 2012,
											Dictionary.class);
							InfoToast.show(dy.getText());
						}else if(result.equals("use")){
							// 名字长度不能大于8
							if(text.length()>=9){
								Dictionary dy = (Dictionary) TableManager.getInstance().getData("json_file/attributeDic.json", 2017, Dictionary.class);
								InfoToast.show(dy.getText());
								
							}else{
								// The name is saved before dismissal, and the tutorial
								// registration runs only in the NextOpt that dismiss receives.
								SPUtil.getInstance().commit("name", text);
								MyDialog.getInst().dismiss(new NextOpt() {
									
									@Override
									public void nextDone() {
										Teach.getInstance().regist(Teach.TeachKind.roleUpgrade);
										
									}
								});
							}
						}else if(result.equals("sensitive")){
							Dictionary dy = (Dictionary) TableManager.getInstance()
									.getData("json_file/attributeDic.json", 2013,
											Dictionary.class);
							InfoToast.show(dy.getText());
						}else{
							Dictionary dy = (Dictionary) TableManager.getInstance()
									.getData("json_file/attributeDic.json", 2014,
											Dictionary.class);
							InfoToast.show(dy.getText());
						}
					}
				});

			}
		} else if (actor == randomBtn) {
			// 生成随机数
			nameTxt.setText(prefName + MathUtils.random(9999));
		}
	}
}
