/*
 * Shows a seven-day login row in which only today's cell can be tapped, and only while the
 * isShowLogin preference is true. The current day (default 1) and that flag are read in the
 * constructor. Each cell decides its touchability once, when it is built. Tapping the open cell
 * clears the flag, advances the shared day counter with a wrap after 7, saves it and disables that
 * cell.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.ui.TTFLabel;
import com.galdalia.utils.SoundUtil;

/** 每日登录对话框 */
public class LoginD extends Group {
	/**
	 * Shared by all seven cells through the inner class; a tap updates it for the whole dialog.
	 */
	private int currDay;
	private boolean showLogin;
	public LoginD() {
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		currDay = (Integer)SPUtil.getInstance().getData("currDay",SPUtil.SPValueType.INT,1);
		showLogin =(Boolean)SPUtil.getInstance().getData("isShowLogin");
		HorizontalGroup itemsGroup = new HorizontalGroup();
		itemsGroup.space(5f);
		itemsGroup.setPosition(185,299);
		for(int i=0;i<7;i++){
			LoginItem item = new LoginItem(i+1);
			itemsGroup.addActor(item);
		}
		addActor(itemsGroup);
	}
	private class LoginItem extends Group{
		
		public LoginItem(int day){
			// The day's cell, sized so that a tap reaches it.
			Image bg = new Image(JAsset.getInstance().getTexture("icon/iconBg.png"));
			addActor(bg);
			setSize(bg.getWidth(), bg.getHeight());
			addActor(new TTFLabel(JUtil.concat("第", day, "天"), new TTFLabel.TTFLabelStyle(20, Color.WHITE, true)));
			
			// Example: with currDay 3 and showLogin true, days 1-2 and 4-7 are disabled and only
			// day 3 accepts taps. With showLogin false, all seven cells are disabled.
			if(day<currDay){
				setTouchable(Touchable.disabled);
			}else if(day>currDay||!showLogin){
				setTouchable(Touchable.disabled);
			}
			addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event,
						float x, float y, int pointer, int button) {
					SoundUtil.playSound("click");
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x,
						float y, int pointer, int button) {
					SPUtil.getInstance().commit("isShowLogin",false);
					// Day 7 advances to 8 and wraps back to 1, so a new cycle starts after a week.
					currDay = currDay+1;
					if(currDay>7){
						currDay = 1;
					}
					SPUtil.getInstance().commit("currDay",currDay);
					// Stops a second tap on this cell; the other cells keep the state they were
					// given at construction.
					setTouchable(Touchable.disabled);
				}
				
			});
		}
	}
}
