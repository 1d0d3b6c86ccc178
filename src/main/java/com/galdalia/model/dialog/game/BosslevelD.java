/*
 * Builds the boss-challenge setup dialog: a role switcher, a scrolling list of prop rows, a close
 * button and a start button. The prop rows come from the item ids of the first boss_shop entry,
 * each looked up in the prop table at index id-1. A tap on a row either toggles an owned prop in
 * the shared ids selection or buys one, but a tap on the first prop in the table draws a random
 * prop by the shop's weights instead. Starting costs 2 stamina, uses up every selected prop and
 * opens the challenge screen with them.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.entry.GameMain;
import com.galdalia.enumType.CostType;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.dialog.CoinbuyD;
import com.galdalia.model.dialog.SwitchRole;
import com.galdalia.model.dialog.TilibuyD;
import com.galdalia.model.dialog.award.BosslevelAwardD;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.screen.ResLoadScreen;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.BossshopInfo;
import com.galdalia.table.parser.Perc;
import com.galdalia.table.parser.PropInfo;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.normal.Task;

import java.util.LinkedList;
import java.util.List;

public class BosslevelD extends Group implements Button.InputListenerEx 
{
	Array<PropInfo> pop;
	Array<BossshopInfo> boshop;
	Perc[] perc;
	int coinNum;
	SwitchRole sRole;
	VerticalGroup vsg;
	Button backBtn, startBtn;
	/**
	 * ids is indexed by prop id minus one; a slot holds that id while the prop is selected and 0
	 * otherwise. Its length is bs.length+1.
	 */
	int[] bs, ids;
	public BosslevelD() 
	{
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		pop = TableManager.getInstance().getDataList("json_file/prop.json", PropInfo.class);
		boshop = TableManager.getInstance().getDataList("json_file/boss_shop.json", BossshopInfo.class);
		// Only the first boss_shop row is used, both for these draw weights and for the row item
		// ids set below.
		perc = boshop.get(0).getPerc();
		coinNum = TokenManager.getInst().getCoin();
		
		new NineImg(4).setSize(800, 452).setPosition(81, 35).addTo(this);
		new NineImg(5).setSize(388, 324).setPosition(461, 126).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/warTitle.png")).setPosition(312, 448).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/tiaozhan.png")).setPosition(453, 461).addTo(this);
		
		sRole =new SwitchRole();
		sRole.addTo(this);
		
		new NineImg(6).setSize(386, 36).setPosition(462, 413).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/popTitleTxt.png")).setPosition(618, 416).addTo(this);
		
		vsg = new VerticalGroup();
		ScrollPane sp = new ScrollPane(vsg);
		sp.setBounds(464, 128, 384, 286);
		addActor(sp);
		
		backBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
		backBtn.setPosition(804, 450).setSize(54, 54).addTo(this);
		backBtn.addListener(this);
		
		startBtn = ButtonUtil.geneBtn("common/btnBg.png", 5, "common/tiliBg.png", 37, 33, "txt/tzxh.png", 77, 47, "txt/satrtTxt.png", 77, 24);
		startBtn.setPosition(583, 62).addTo(this);
		startBtn.addListener(this);
		
		bs = boshop.get(0).getItem();
		// updateUI runs before ids is allocated, so on this first build every row sees ids as null
		// and starts unselected.
		updateUI();
		
		ids = new int[bs.length+1];
	}

	/**
	 * Rebuilds every row from scratch, so counts and button states are read again from
	 * PropManager. The group is then set to its preferred size so the scroll pane can scroll it.
	 */
	public void updateUI() {
		vsg.clear();
		
		for (int i = 0; i < bs.length; i++) 
		{
			// This lookup relies on prop ids being 1-based and the table being ordered by id, so
			// item id 3 reads index 2.
			vsg.addActor(new PropItem(pop.get(bs[i]-1)));
		}
		
		vsg.setSize(vsg.getPrefWidth(), vsg.getPrefHeight());
	}
	
	/**
	 * Adds one of the drawn prop to stock and rebuilds the list so its new count shows.
	 */
	private void setRandom(int popRand) {
		PropManager.getInst().addNum(popRand, 1);
		updateUI();
	}
	
	/**
	 * One prop row: icon, count, name, description and an action button whose look depends on
	 * whether the prop is owned and selected.
	 */
	private class PropItem extends Group implements Button.InputListenerEx{
		PropInfo propInfo;
		int popId, pNum;
		Button okBtn;
		TTFLabel ttfNum;
		boolean isClick;
		public PropItem(PropInfo propInfo) {
			this.propInfo = propInfo;
			popId = propInfo.getId();
			pNum = PropManager.getInst().getNum(popId);
			NineImg bg = new NineImg(3);
			bg.setSize(384, 80).addTo(this);
			setSize(bg.getWidth(), bg.getHeight());
			
			PropIcon pic = new PropIcon(popId);
			pic.setTransform(true);
			pic.setSize(57, 57).setPosition(14, 12).addTo(this);
			
			Color textColor = Color.valueOf("2a4466");
			ttfNum = new TTFLabel(String.valueOf(pNum), new TTFLabel.TTFLabelStyle(18, Color.WHITE, 2, textColor));
			ttfNum.setPosition(pic.getX()+pic.getWidth()-3, pic.getY(), Align.bottomRight).addTo(this);
			ttfNum.setVisible(false);
			
			TTFLabel ttfName = new TTFLabel(propInfo.getName(), new TTFLabel.TTFLabelStyle(20, textColor));
			ttfName.setPosition(81, 42).addTo(this);
			
			TTFLabel ttfDesc = new TTFLabel(propInfo.getDecs(), new TTFLabel.TTFLabelStyle(16, textColor));
			ttfDesc.setPosition(81, 18).addTo(this);		
			
			if (pNum >= 1) {
				// A row shows as selected only if ids exists, the id fits within it, and the slot
				// at id-1 holds this id.
				isClick = ids != null && popId <= ids.length && ids[popId-1] == popId;
				if (isClick) {
					okBtn_choosen();
				} else {
					okBtn_free();
				}
				ttfNum.setVisible(true);
			}
			else {
				// Unowned props get a buy button with the price and a coin or diamond icon. RMB
				// uses its own image with the size left at 0, and any other cost type passes a
				// null icon path.
				float iconW = 0;
				float iconH = 0;
				String iconPath = null;
				CostType unlock = propInfo.getUse();
				switch (unlock) 
				{
				case coin:
					iconPath = "common/coinBg.png";
					iconW = 26;
					iconH = 31;
					break;
				case diamond:
					iconPath = "common/mjsBg.png";
					iconW = 36;
					iconH = 35;
					break;
				case RMB:
					iconPath = "txt/RMB_G.png";
					break;
				default:
					break;
				}
				okBtn = ButtonUtil.geneBtn("common/btnBg.png", 122, 55, 5, 
						iconPath, iconW, iconH, 
						String.valueOf(propInfo.getPrice()), new TTFLabel.TTFLabelStyle(20, Color.WHITE, 2, Color.valueOf("b86a02")), 63, 36, 
						"txt/btnBuy.png", 63, 16, 
						0, 0);				
			}
			obBtnPos();
		}
		/**
		 * Records or clears this prop's selection in the shared ids array at index id-1 and
		 * returns that same array.
		 */
		public int[] saveDate(int id, boolean isSure)
		{		
			if(isSure)
			{
				ids[id-1] = id;
			}
			else
			{
				ids[id-1] = 0;
			}
			
			return ids;
		}
		@Override
		public boolean touchDown(com.badlogic.gdx.scenes.scene2d.Actor actor,
				float x, float y, int pointer)
		{
			SoundUtil.playSound("click");
			return true;
		}
		@Override
		public void touchUp(com.badlogic.gdx.scenes.scene2d.Actor actor,
				float x, float y, int pointer) {
			if (actor == okBtn) {
				onBtn();
			}
		}	
		private void onBtn() 
		{	
			// use the current balance, not the one read when the dialog opened
			coinNum = TokenManager.getInst().getCoin();
			int price = propInfo.getPrice();
			// The first prop in the table works as a random draw rather than a selectable prop:
			// each paid tap awards one drawn prop and reports the purchase to the task checks.
			if(popId==pop.get(0).getId()){
				int popIds = 0;
				if (coinNum >= price) 
				{
					TokenManager.getInst().addCoin(-price);									
					isClick=isClick?false:true;
			        // Picks the first weight band whose running total reaches the roll. With
			        // weights 30, 50 and 20 and a roll of 65, the totals go 30 and then 80, so the
			        // second entry's id is drawn. If no band is reached, popIds stays 0 and the
			        // award dialog gets 0.
			        float pc=MathUtils.perc();  
			        float percLimit=0;  
			        for(int i=0;i<perc.length;i++)  
			        {  	  
			            percLimit+=perc[i].getPerc();  	  
			            if(pc<=percLimit)  
			            {  	
			            	int ranA=perc[i].getId();    	
			            	popIds=ranA;
			            	setRandom(ranA);
			                break;  
			            }  
			        }  	    
			        MyDialog.getInst().show(new BosslevelAwardD(popIds));
			        Task.getInstance().completeCheck(new CheckObj(CompReqType.buyProp, 0), new CheckObj(CompReqType.buyProp, popId));
					return;
				}
				MyDialog.getInst().show(new CoinbuyD());
				return;	
			}
			// For an owned prop a tap toggles selection. The old button is removed, a new one in
			// the other state is made and placed, and ids is updated.
			if(pNum>=1)
			{
				okBtn.remove();
				isClick=isClick?false:true;
				
				if (isClick) 
				{
					okBtn_choosen();
				} else 
				{
					okBtn_free();
				}
				obBtnPos();
				saveDate(popId, isClick);
			}
			else if (coinNum >= price) 
			{
				// Buying an unowned prop: pay the price, report the purchase to the task checks
				// and add one to stock.
				okBtn.remove();
				TokenManager.getInst().addCoin(-price);
				Task.getInstance().completeCheck(new CheckObj(CompReqType.buyProp, 0),new CheckObj(CompReqType.buyProp, popId));
				PropManager.getInst().addNum(pop.get(popId-1).getId(), 1);
				// The row's z-index is its position in vsg. updateUI rebuilds the rows in the same
				// order, so this index finds the replacement row.
				int index = getZIndex();
				updateUI();
				// updateUI puts a new row in place of this one: it picks the bought prop as a tap
				// on an owned prop does.
				((PropItem) vsg.getChildren().get(index)).onBtn();
			}
			else 
			{
				MyDialog.getInst().show(new CoinbuyD());
			}
		}
		/**
		 * Places the current okBtn and attaches this row as its listener. A new okBtn is made
		 * before each call, so each button gets the listener once.
		 */
		private void obBtnPos() 
		{
			okBtn.setPosition(253, 14).addTo(this);
			okBtn.addListener(this);
		}
		
		private void okBtn_free()
		{
			okBtn = new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/btnBg.png")).setSize(122, 55), new Image(JAsset.getInstance().getTexture("txt/btnTxt.png")));
		}
		private void okBtn_choosen()
		{
			okBtn = new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/btnBg.png")).setSize(122, 55));
			new Image(JAsset.getInstance().getTexture("txt/btnhuanTxt.png")).setPosition(19, 14).addTo(okBtn);
			new Image(JAsset.getInstance().getTexture("common/duiBg.png")).setBounds(85, 15, 28, 24).addTo(okBtn);
		}
	}
	@Override
	public boolean touchDown(com.badlogic.gdx.scenes.scene2d.Actor actor,
			float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}
	@Override
	public void touchUp(com.badlogic.gdx.scenes.scene2d.Actor actor, float x,
			float y, int pointer) {
		if(actor ==backBtn)
		{
			MyDialog.getInst().dismiss();
		}
		if (actor == startBtn) 
		{
			
			// Starting needs at least 2 stamina; otherwise the stamina purchase dialog opens
			// instead.
			if (StaminaUtil.getInst().getCurr_stamina() >= 2) 
			{
				StaminaUtil.getInst().addStamina(-2);
				
				List<PropInfo> props = new LinkedList<PropInfo>();	
				// Slots holding 0 are unselected. Each selected id uses up one of that prop and is
				// loaded from the prop table for the challenge.
				for (int i = 0; i < ids.length; i++) 
				{
					int propId = ids[i];
					if (propId == 0) 
					{
						continue;
					}
					PropManager.getInst().addNum(propId, -1);
					props.add(TableManager.getInstance().getData("json_file/prop.json", Integer.valueOf(propId), PropInfo.class));
					Task.getInstance().completeCheck(new CheckObj(CompReqType.useProp, 0), new CheckObj(CompReqType.useProp, propId));
				}
				// The shown role becomes the support hero only when the switcher reports it
				// unlocked.
				if (!sRole.isLock) 
				{
					RoleManager.getInst().setSuppHeroId(sRole.roleId);
				}
				
				SoundUtil.stopMusic();
				GameMain.screen().changeScreen(new ResLoadScreen(new GSChallenge(props)),null);
								
				return;
			}
			MyDialog.getInst().show(new TilibuyD());
		}
	}
}
