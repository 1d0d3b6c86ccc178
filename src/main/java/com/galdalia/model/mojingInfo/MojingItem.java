/*
 * Shows one mojing card as a button, with its state read from MojingManager when it is built:
 * locked, equipped (the manager's current mojing id) or owned. setState swaps the overlay image to
 * match, unlock writes through the manager before showing the card as owned, and choose scales the
 * card around its centre.
 */
package com.galdalia.model.mojingInfo;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.table.parser.MojingCard;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.data.LockObjData;

/**
 * One mojing card on the mojing screen: its picture, a lock while locked and a tick while equipped.
 * The chosen card is drawn larger.
 */
public class MojingItem extends NormalBtn {

	/**
	 * The table row shown; its id picks both the texture mojingRes/card<id>.png and the manager
	 * entries.
	 */
	private MojingCard card;
	/**
	 * One of MjSeclectGroup's LOCK, EQUIP or NOTE, as last passed to setState.
	 */
	private int state;
	/**
	 * The current overlay, or null when no overlay is shown.
	 */
	private Image stateImg;

	public MojingItem(MjSeclectGroup group, MojingCard card) {
		super(JAsset.getInstance().getTexture(JUtil.concat("mojingRes/card", card.getId(), ".png")));
		this.card = card;
		// A Group draws its scale only while transform is on, and the centred origin makes choose
		// grow the card from its middle.
		setTransform(true);
		setOrigin(Align.center);
		int id = card.getId();
		// The lock check comes first, so a locked id shows as LOCK even if it matches the equipped
		// id.
		if (!MojingManager.getInst().isUnlocked(id)) {
			setState(MjSeclectGroup.LOCK);
		} else if (MojingManager.getInst().getMjId() == id) {
			setState(MjSeclectGroup.EQUIP);
		} else {
			setState(MjSeclectGroup.NOTE);
		}
	}

	public MojingCard getCard() {
		return card;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		// The old overlay is dropped first so repeated calls never stack images; NOTE, or any
		// value the switch does not list, ends with no overlay.
		if (stateImg != null) {
			stateImg.remove();
			stateImg = null;
		}
		switch (state) {
		case MjSeclectGroup.LOCK:
			stateImg = new Image(JAsset.getInstance().getTexture("common/lock.png"));
			stateImg.setPosition(getWidth() / 2, getHeight() / 2, Align.center).addTo(this);
			break;
		case MjSeclectGroup.EQUIP:
			stateImg = new Image(JAsset.getInstance().getTexture("common/duiBg.png"));
			// The tick is pinned to the card's top-right corner.
			stateImg.setPosition(getWidth(), getHeight(), Align.topRight).addTo(this);
			break;
		}
	}

	/** Saves the unlock (level 1) and shows the card as owned. */
	public void unlock() {
		MojingManager.getInst().unlock(card.getId(), new LockObjData());
		setState(MjSeclectGroup.NOTE);
	}

	public void choose(boolean choosen) {
		// The chosen card is drawn at 1.15 times its size and every other card at 1.
		setScale(choosen ? 1.15f : 1f);
	}
}
