/*
 * Shows a prize wheel dialog whose reward slots come from the lotteryAward table and sit 45
 * degrees apart on a rotating group. Pressing the centre button spends the free spin or 20
 * diamonds. startLottoery draws the winning slot before anything moves and stores its angle in
 * resultRotation. act then runs a per-frame state machine that speeds up, holds and slows down,
 * and at the start of the slowdown it snaps the wheel so that it coasts to rest on that angle.
 * When the wheel stops, showGoods reads the slot that matches its angle, opens a goods dialog and
 * swaps the button label to the paid price.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.GoodsData;
import com.galdalia.model.dialog.award.GoodsD;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.screen.MainScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LotteryAward;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.Util;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.normal.Task;
import com.dravora.PayUtil;
import com.dravora.UmengUtil;

public class LotteryAwardD extends Group implements Button.InputListenerEx{

	/**
	 * States of the spin machine in act: acc speeds up, keep holds top speed and reduce slows
	 * down. A state of -1 means idle, and it is the only state in which a press is accepted.
	 */
	private static final int acc = 0;
	private static final int keep = 1;
	private static final int reduce = 2;
	/**
	 * Diamond cost of a paid spin, also drawn as the price on the button.
	 */
	private static final int needNums = 20;
	
	
	/**
	 * Degrees the wheel turns backwards on each act call. It changes per frame rather than by
	 * delta, so each phase lasts a fixed number of frames.
	 */
	private float rotateStep;
	/**
	 * Wheel angle of the drawn slot, equal to its index times 45; the wheel comes to rest here.
	 */
	private float resultRotation;
	private float keepCount;
	private boolean start;
	boolean flag;
	
	boolean flag2 = false;
	/**
	 * Number of frames held at top speed; keepCount counts up to it and is reset to 0 when the
	 * hold ends.
	 */
	private float keepTime = 100;
	private int state = -1;
	/**
	 * Used as 360/itemNum = 45 for the result angle, which must match the 45-degree spacing
	 * ItemGroup gives the slots.
	 */
	private int itemNum = 8;
	Array<LotteryAward> items = new Array<LotteryAward>();
	
	Group bgGroup;
	ItemGroup itemG;
	/**
	 * Whether the next press is free; it becomes false once the free spin is used.
	 */
	boolean isFree;
	private ColorChangeBtn goBtn;
	Group btnInfo;
	private ColorChangeBtn exitBtn;
	
	public LotteryAwardD(){
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		
		bgGroup = new Group();
		Image titleBg = new Image(JAsset.getInstance().getTexture("common/lotteryAward/lawardBg.png"));
		
		Image bgImg = new Image(JAsset.getInstance().getTexture("common/lotteryAward/LawardD_rotationBg.png"));
		Image title = new Image(JAsset.getInstance().getTexture("txt/LawardD_title.png"));
		
		titleBg.setPosition(209, 230, Align.center).addTo(bgGroup);
		itemG = new ItemGroup(bgImg);
		// A centre origin with transform enabled makes rotateBy spin the wheel and its slots about
		// the middle of the background.
		itemG.setOrigin(Align.center);
		itemG.setTransform(true);
		itemG.setPosition(210, 214, Align.center).addTo(bgGroup);
		title.setPosition(208, 444, Align.center).addTo(bgGroup);
		
		Image tmp = new Image(JAsset.getInstance().getTexture("common/lotteryAward/LawardZhongBg.png"));
		tmp.setPosition(210, 358, Align.center).addTo(bgGroup);
		
		// Defaults to true, so a player with no saved value gets one free spin.
		isFree = (boolean)SPUtil.getInstance().getData("isFreeAward", SPUtil.SPValueType.BOOL, true);
		goBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/lotteryAward/LawardD_btnBg.png"));
		btnInfo = getBtnInfo(isFree);
		btnInfo.setPosition(goBtn.getWidth()/2, goBtn.getHeight()/2, Align.center);
		btnInfo.addTo(goBtn);
		
		// goBtn and the image above the wheel live in bgGroup, not itemG, so they stay still while
		// the wheel turns, and goBtn is drawn over it.
		goBtn.setPosition(215, 214, Align.center).addTo(bgGroup);
		goBtn.addListener(this);
		
		exitBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/lotteryAward/LawardD_exitBtn.png"));
		exitBtn.addListener(this);
		exitBtn.setPosition(374, 400, Align.center).addTo(bgGroup);
		
		
		bgGroup.setSize(bgImg.getWidth(), bgImg.getHeight()+titleBg.getHeight());
		bgGroup.setPosition(267, 32).addTo(this);
	}
	
	/**
	 * Builds the label laid on goBtn: the free caption alone, or a diamond icon with the price and
	 * the paid caption above it. The group is as wide as the wider of the caption and the
	 * icon-plus-price row, so a 100-wide caption over a 40-wide icon and a 30-wide price gives a
	 * width of 100.
	 */
	Group getBtnInfo(boolean isFree){
		Group group = new Group();
		if(isFree){
			Image img0 = new Image(JAsset.getInstance().getTexture("txt/LawardD_free.png"));
			img0.setPosition(37, 40.5f, Align.center);
			group.addActor(img0);
			group.setSize(img0.getWidth(), img0.getHeight());
		}else{
			Image img0 = new Image(JAsset.getInstance().getTexture("txt/LawardD_diamomdPay.png"));
			group.setSize(img0.getWidth(), img0.getHeight());
//			添加钻石图标
			Image zs = new Image(JAsset.getInstance().getTexture("common/mjsBg.png"));
			zs.setScale(0.79f);
			TTFLabel price = new TTFLabel(String.valueOf(needNums), new TTFLabel.TTFLabelStyle(26, Color.valueOf("f7f280"), 2f, Color.valueOf("1263a8")));
			group.setSize((img0.getWidth()>(zs.getWidth()+price.getWidth()))?img0.getWidth():(zs.getWidth()+price.getWidth()), img0.getHeight()+zs.getHeight());
			
			img0.setPosition(group.getWidth()/2 - img0.getWidth()/2, zs.getHeight()+5-16);
			
			// The price is centred at the icon width plus half its own width minus 12, so its left
			// edge starts 12 units inside the icon's unscaled width.
			price.setPosition(zs.getWidth()+price.getWidth()/2-12, zs.getHeight()/2-2, Align.center);
			
			group.addActor(zs);
			group.addActor(price);
			group.addActor(img0);
		}
		
		return group;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(start){
			switch (state) {
			case acc:
				rotateStep += 0.1f;
				if(rotateStep > 10){
					rotateStep = 10;
					state = keep;
				}
				break;
			case keep:
				++keepCount;
				if(keepCount>keepTime){
					keepCount = 0;
					state = reduce;
					float allRotation = add(rotateStep);// 获取总共旋转的角度
					// Setting the wheel to resultRotation plus the sum of all remaining steps lets
					// the slowdown unwind it to resultRotation. add(10) is about 10 + 9.9 + ... ≈
					// 505, and this frame's turn of 10 plus the reduce frames' 9.9, 9.8 and so on
					// take exactly that back off.
					itemG.setRotation(resultRotation + allRotation);
				}
				break;
			case reduce:
				rotateStep -= 0.1f;
				// The step falling below zero means the wheel has stopped, so the spin is cleared
				// to let touches through again before the prize is given.
				if(rotateStep < 0){
					rotateStep = 0;
					state = -1;
					start = false;
					showGoods();
				}
				break;
			}
			itemG.rotateBy(-rotateStep);
		}
	}

	/**
	 * Sums num, num-0.1, num-0.2 and so on while the term is not negative, which is the turn left
	 * when the speed drops by 0.1 each frame. For example, add(0.25) = 0.25 + 0.15 + 0.05 = 0.45.
	 * It recurses once per term, about 101 deep for 10.
	 */
	public float add(float num){
		float sum = 0;
		if(num<0){
			return sum;
		}
		float rest = add(num-0.1f);
		return sum = num+rest;
	}
	/**
	 * Runs once the wheel stops. By then isFree is already false, so the label is rebuilt as the
	 * paid version.
	 */
	public void showGoods(){
		LotteryAward reward = itemG.getReward();
		GoodsData data = new GoodsData(reward.getType(), reward.getId(), reward.getCount());
		
		MyDialog.getInst().show(new GoodsD(data));
		btnInfo.remove();
		btnInfo = null;
		btnInfo = getBtnInfo(false);
		btnInfo.setPosition(goBtn.getWidth()/2, goBtn.getHeight()/2, Align.center);
		goBtn.addActor(btnInfo);
	}
	
	/**
	 * The rotating wheel. Its constructor fills the outer items field, so slot i is rewards[i] and
	 * its data is items[i].
	 */
	class ItemGroup extends Group{
		Array<rewardItem> rewards = new Array<rewardItem>();
		public ItemGroup(Image bgImg) {
			addActor(bgImg);
			setSize(bgImg.getWidth(), bgImg.getHeight());
			setTransform(true);
			items = TableManager.getInstance().getDataList("json_file/lotteryAward.json", LotteryAward.class);
			for (int i = 0; i < items.size; i++) {
				LotteryAward info = items.get(i);
				rewardItem item = new rewardItem(info,i);
				// Each slot's bottom-left corner sits at the wheel centre and it rotates about
				// that corner, so an icon at y 120 lies 120 units out along the slot's direction.
				item.setPosition(getWidth()/2, getHeight()/2);
				// Slot i points at -45*i degrees. getReward finds it when the wheel rests at 45*i,
				// which is what startLottoery aims for.
				item.setRotation(-(i*45));
				addActor(item);
				rewards.add(item);
			}
		}
		public LotteryAward getReward(){
			for (int i = 0; i < rewards.size; i++) {
				rewardItem item = rewards.get(i);
				// This returns the slot whose angle cancels the wheel angle to within 5 degrees,
				// or null if none does. For example, a wheel at 90 and slot 2 at -90 give 0.
				// rotateBy leaves the wheel anywhere in (-360, 360), so it is brought into [0, 360).
				float dis = ((int)getRotation()%360 + 360)%360 + (int)item.getRotation();
				if(dis<5&&dis>-5){
					return items.get(i);
				}
			}
			return null;
		}
		/**
		 * A 1-wide, 200-tall arm with its icon and count near the outer end; transform is on so
		 * that they turn with it.
		 */
		class rewardItem extends Group{
			public rewardItem(LotteryAward res,int index) {
				setSize(1, 200);
				setTransform(true);
				Image icon = null;
				// Token types pick their icon by type, while props and materials pick theirs by
				// id.
				switch (res.getType()) {
				case coin:
				case diamond:
				case stamina:
					icon = TokenIcon.getTopIcon(res.getType());
					break;
				case prop:
					icon = PropIcon.getTopIcon(res.getId());
					break;
				case material:
					icon = MaterialIcon.getTopIcon(res.getId());
					break;
				default:
					break;
				}
				icon.setPosition(-icon.getWidth()/2, 120).addTo(this);
				ImgLabel proptfNum = new ImgLabel(JUtil.concat("x",res.getCount()), new ImgLabel.ImgLStyle("imgFont/num1.txt"));
				proptfNum.setTransform(true);
				proptfNum.setScale(0.69f);
				proptfNum.setPosition(13, 107, Align.center).addTo(this);
			}
		}
	}


	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		if(state != -1){
			return false;
		}
		SoundUtil.playSound("click");
		return true;
	}
	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if(actor == exitBtn){
			MyDialog.getInst().dismiss();
		}else if(actor == goBtn){
			// A paid spin needs at least 20 diamonds, and the cost is taken and the display
			// refreshed before the wheel starts. With too few diamonds, the gift purchase dialog
			// opens instead.
			if(!isFree){
				if(TokenManager.getInst().getDiamond()>=needNums){
					TokenManager.getInst().addDiamond(-needNums);
					Util.updateUI(1);
					startLottoery();
					UmengUtil.OnEvent(UmengUtil.main_lottery_press);
				}else{
					MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18));
				}
			}else{
				// The current screen is cast to MainScreen. The free flag is saved as false before
				// the spin, so the free spin counts as used as soon as it starts.
				MainScreen mainScreen = (MainScreen) GameMain.screen();
				mainScreen.frontButton.updateLotRedP();
				SPUtil.getInstance().commit("isFreeAward", SPUtil.SPValueType.BOOL, false);
				isFree = false;
				startLottoery();
				UmengUtil.OnEvent(UmengUtil.main_lottery_press_free);
			}
		}
	}
	
	/**
	 * Starts the wheel at acc and draws the prize by walking a running total of each entry's perc
	 * until it reaches the random result, with resultItem counted from 1. For example, with percs
	 * 10, 20, 30 and a result of 25: 25 > 10 gives resultItem 2 and a total of 30, then 25 > 30
	 * fails, so resultRotation is (2-1)*45 = 45.
	 */
	private void startLottoery() {
		SoundUtil.playSound("lotteryStart");
		Task.getInstance().completeCheck(new CheckObj(CompReqType.lottery,0));
		start = true;
		state = 0;
		
		float result = MathUtils.perc();
		int resultItem = 1;
		float startPerc = items.get(0).getPerc();
		while(result>startPerc){
			resultItem++;
			startPerc += items.get(resultItem-1).getPerc();
		}
		resultRotation = (resultItem-1)*360f/itemNum;
	}

}
