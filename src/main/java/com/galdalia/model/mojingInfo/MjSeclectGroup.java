/*
 * Selection panel for the five mojing cards in table rows 1 to 5. Tapping a card selects it,
 * rebuilds the single action button for its state, and refreshes the info panel and the bullet
 * preview. The button either equips an owned card or spends coins or diamonds to unlock a locked
 * one. When funds are short it opens a purchase dialog. The group listens for both its items and
 * its button, and it tracks the selection in chooseItem, optBtn and mojing_show.
 */
package com.galdalia.model.mojingInfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.enumType.CostType;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.danmushow.Mojing_show;
import com.galdalia.model.dialog.CoinbuyD;
import com.galdalia.model.dialog.GiftD;
import com.galdalia.screen.MojingScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.MojingCard;
import com.galdalia.ui.ClipGroup;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach;
import com.dravora.PayUtil;
import com.dravora.UmengUtil;

public class MjSeclectGroup extends Group implements Button.InputListenerEx {
	/**
	 * State codes from MojingItem.getState(). EQUIP is the equipped card, LOCK is a card still to
	 * buy and NOTE is owned but not equipped. updateBtn and touchUp switch on them.
	 */
	public static final int EQUIP = 4;
	public static final int LOCK = 5;
	public static final int NOTE = 6;
	MojingItem chooseItem;
	private Mojing_show mojing_show;
	MojingScreen screen=(MojingScreen) GameMain.screen();
	Button optBtn;
	/**
	 * These fields map to table ids 1 to 5, the same ids MojingManager stores.
	 */
	MojingItem goldItem, greenItem, redItem,blueItem,blackItem;//用于更新按钮
	private Group danmuG;
	private RightG_mojing infoG;

	public MjSeclectGroup() {
		Image bgBar= new Image(JAsset.getInstance().getTexture("mojingRes/cardBgBar.png"));
		bgBar.setTouchable(Touchable.disabled);
		bgBar.setPosition(198, 300, Align.center).addTo(this);
		
		int initId=MojingManager.getInst().getMjId();
		// A stored id of 0 falls back to card 1.
		if (initId==0) {
			initId=1;
		}
		goldItem = new MojingItem(this, TableManager.getInstance().getData("json_file/mojing.json", 1, MojingCard.class));
		greenItem = new MojingItem(this, TableManager.getInstance().getData("json_file/mojing.json", 2, MojingCard.class));
		redItem = new MojingItem(this, TableManager.getInstance().getData("json_file/mojing.json", 3, MojingCard.class));
		blueItem = new MojingItem(this, TableManager.getInstance().getData("json_file/mojing.json", 4, MojingCard.class));
		blackItem = new MojingItem(this, TableManager.getInstance().getData("json_file/mojing.json", 5, MojingCard.class));
		
		goldItem.setPosition(52, 389,Align.center).addTo(this);
		goldItem.addListener(this);
		greenItem.setPosition(58, 306,Align.center).addTo(this);
		greenItem.addListener(this);
		redItem.setPosition(76, 228,Align.center).addTo(this);
		redItem.addListener(this);
		blueItem.setPosition(133, 163,Align.center).addTo(this);
		blueItem.addListener(this);
		blackItem.setPosition(207, 123,Align.center).addTo(this);
		blackItem.addListener(this);		
		
		// A 960x540 untouchable container for the preview. Inside it, danmuG is scaled 1.5 around
		// origin (326,256).
		ClipGroup group=new ClipGroup();
		group.setSize(960, 540);
		group.setTouchable(Touchable.disabled);
		addActor(group);
		
		danmuG=new Group();
		danmuG.setTransform(true);
		danmuG.setSize(960, 540).setOrigin(326, 256).setScale(1.5f);
		group.addActor(danmuG);
		
		// infoG must exist before the initial selection below, because clickItem calls
		// infoG.updateUI.
		infoG=new RightG_mojing();
		infoG.addTo(this);
		
		// Selects the stored card. An id outside 1 to 5 leaves nothing selected and no button
		// built.
		switch (initId) {
		case 1: 
		    clickItem(goldItem);
			break;
		case 2:
			clickItem(greenItem);	
			break;
		case 3:
			clickItem(redItem);
			break;
		case 4:
			clickItem(blueItem);
			break;
		case 5:
			clickItem(blackItem);
			break;
		default:
			break;
		}
		
	}
	private void clickItem(MojingItem item){
		// Re-tapping the selected card does nothing, so the preview is not restarted.
		if (chooseItem!=item) {
			if ( chooseItem!=null) {
				chooseItem.choose(false);
			}
			chooseItem = item;
			item.choose(true);
			// toFront lets the selected card draw over its neighbours.
			item.toFront();
			updateBtn(item);
			infoG.updateUI(item);
			danmuUpdate();
		}
	}
	public void stopFire(boolean isStop) {
		// Needs the preview made by danmuUpdate. Resuming also calls fireB.
		mojing_show.setStopFire(isStop);
		if (!isStop) {
			mojing_show.fireB();
		}
	}
	private void danmuUpdate() {
		// Each selection discards the old preview and builds one for the chosen card id, 20 units
		// above the origin. It starts paused while infoG is shown.
		danmuG.clear();
		mojing_show=new Mojing_show(chooseItem.getCard().getId());
		mojing_show.setPosition(danmuG.getOriginX(), danmuG.getOriginY()+20).addTo(danmuG);
		if (infoG.isShow()) {
			mojing_show.setStopFire(true);
		}
	}
	/** 根据选中项的状态重建操作按钮 */
	private void updateBtn(MojingItem item) {
		// Removes the old button so only one stays in the group.
		if (optBtn != null) {
			optBtn.remove();
		}
		switch (item.getState()) {
		case EQUIP:
			optBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"), JAsset.getInstance().getTexture("txt/mjEquiped.png"));
			break;
		case LOCK:
			// Icon sizes are 26x31 for coins and 36x35 for diamonds. RMB keeps 0x0 with a text
			// image as the icon.
			float iconW = 0, iconH = 0;
			String iconPath = null;
			CostType unlock = item.getCard().getUnlock();
			switch (unlock) {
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
			optBtn = ButtonUtil.geneBtn("common/btnBg.png", 5, iconPath,iconW, iconH, 
					String.valueOf(item.getCard().getPrice()), new TTFLabel.TTFLabelStyle(24, Color.WHITE, 2, Color.valueOf("d86b00")),77, 47,
					"txt/unlockTxt1.png", 77, 24);
			break;
		case NOTE:
			optBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"), JAsset.getInstance().getTexture("txt/mjEquip.png"));
			break;
		default:
			break;
		}
		optBtn.setPosition(237, 11).addTo(this);
		optBtn.addListener(this);
	}
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Returning true claims the touch so that touchUp is delivered.
		return true;
	}
	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor==optBtn) {
			switch (chooseItem.getState()) {
			case NOTE:
				SoundUtil.playSound("click");
				// Reads the stored id before setMjId overwrites it. The old card reverts to NOTE,
				// so only one card shows as equipped.
				switch (MojingManager.getInst().getMjId()) {//更新原装备图的状态
				case 1:
					goldItem.setState(NOTE);
					break;
				case 2:
					greenItem.setState(NOTE);
					break;
				case 3:
					redItem.setState(NOTE);
					break;
				case 4:
					blueItem.setState(NOTE);
					break;
				case 5:
					blackItem.setState(NOTE);
					break;
				default:
					break;
				}
				chooseItem.setState(EQUIP);//更新现在装备图的状态
				updateBtn(chooseItem);//更新装备btn
				MojingManager.getInst().setMjId(chooseItem.getCard().getId());
				infoG.updateFitState(chooseItem);
				break;
			case LOCK:
				// During the mojing tutorial the unlock is free, with no cost and no analytics
				// event.
				if (Teach.getInstance().isTeach(Teach.TeachKind.mojing_teach)) {
					SoundUtil.playSound("lock_buy");
					chooseItem.unlock();
					updateBtn(chooseItem);
					infoG.updateBtn(chooseItem);
					break;
				}
				UmengUtil.OnEvent(UmengUtil.unlock_mojing);//友盟统计
				CostType unlock = chooseItem.getCard().getUnlock();
				int price = chooseItem.getCard().getPrice();
				switch (unlock) {
				case coin:
					// For example, price 500 with 600 coins leaves 100 and refreshes top-bar slot
					// 0. With 400 coins the coin-buy dialog opens instead. Diamonds use slot 1.
					if (TokenManager.getInst().getCoin()>=price) {
						SoundUtil.playSound("lock_buy");
						TokenManager.getInst().addCoin(-price);
						screen.topW.updateUIData(0);
						chooseItem.unlock();
						updateBtn(chooseItem);
						infoG.updateBtn(chooseItem);
					}else {
						MyDialog.getInst().show(new CoinbuyD());
					}
					break;
				case diamond:
					if (TokenManager.getInst().getDiamond()>=price) {
						SoundUtil.playSound("lock_buy");
						TokenManager.getInst().addDiamond(-price);
						screen.topW.updateUIData(1);
						chooseItem.unlock();
						updateBtn(chooseItem);
						infoG.updateBtn(chooseItem);
					}else {
						// The gift dialog gets the callback from diaLackOpt, which may be null.
						MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18, diaLackOpt(), null));
					}
					break;
				// RMB and any other cost type do nothing here.
				default:
					break;
				}
				break;
			default:
				break;
			}	
		}else if (actor==goldItem) {
			// Card taps play a click and select that card.
			SoundUtil.playSound("click");
			clickItem(goldItem);
		}else if (actor==greenItem) {
			SoundUtil.playSound("click");
			clickItem(greenItem);
		}else if (actor==redItem) {
			SoundUtil.playSound("click");			
			clickItem(redItem);
		}else if (actor==blueItem) {
			SoundUtil.playSound("click");			
			clickItem(blueItem);
		}else if (actor==blackItem) {
			SoundUtil.playSound("click");			
			clickItem(blackItem);
		}
	}
	/** 钻石不足时使用：首次购买礼包成功后的解锁回调，不满足条件时返回null */
	public NextOpt diaLackOpt() {
		NextOpt succOpt=null;
		// The cast unboxes the stored Object, so a missing value throws NullPointerException and a
		// non-Boolean value throws ClassCastException.
		boolean first = (boolean)SPUtil.getInstance().getData("firstBuyGift_18");
		if (first) {
			boolean unlock_1=MojingManager.getInst().isUnlocked(1);
			boolean unlock_3=MojingManager.getInst().isUnlocked(3);
			int id = chooseItem.getCard().getId();
			// Card 1 is owned, so only card 3 can be granted.
			if (unlock_1) {
				if (!unlock_3) {
					if (id==3) {
						succOpt=new NextOpt() {
							@Override
							public void nextDone() {
								chooseItem.unlock();
								updateBtn(chooseItem);
								infoG.updateBtn(chooseItem);
							}
						};
					}else {
						succOpt=new NextOpt() {
							@Override
							public void nextDone() {//处理不足后的事件
								redItem.unlock();
							}
						};
					}
				}
			}else {
				// Card 1 is locked but card 3 is owned, so only card 1 is granted.
				if (unlock_3) {
					if (id==1) {
						succOpt=new NextOpt() {
							@Override
							public void nextDone() {
								chooseItem.unlock();
								updateBtn(chooseItem);
								infoG.updateBtn(chooseItem);
							}
						};
					}else {
						succOpt=new NextOpt() {
							@Override
							public void nextDone() {//处理不足后的事件
								goldItem.unlock();
							}
						};
					}
				}else {
					// Both are locked, so both are granted. For example, choosing card 1 unlocks
					// it with a UI refresh, then unlocks redItem.
					if (id==1) {
						succOpt=new NextOpt() {
							@Override
							public void nextDone() {
								chooseItem.unlock();
								updateBtn(chooseItem);
								infoG.updateBtn(chooseItem);
								redItem.unlock();
							}
						};
					}else if (id==3) {
						succOpt=new NextOpt() {
							@Override
							public void nextDone() {
								chooseItem.unlock();
								updateBtn(chooseItem);
								infoG.updateBtn(chooseItem);
								goldItem.unlock();
							}
						};
					}else {
						// The chosen card is neither 1 nor 3, so only those two items are unlocked
						// and the button stays as it is.
						succOpt=new NextOpt() {
							@Override
							public void nextDone() {//处理不足后的事件
								redItem.unlock();
								goldItem.unlock();
							}
						};
					}
				}
			}
		}
		return succOpt;
	}
}
