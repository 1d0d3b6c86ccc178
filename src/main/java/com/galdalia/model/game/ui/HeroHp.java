/*
 * Builds the top-left battle display: an HP bar with a "current/initial" label, portraits of the
 * main hero and the supporting hero, and the score. Every HP value is read from
 * screen.hero.getData(), so the bar's maximum follows whichever hero data that returns. switchHero
 * moves the two portraits around each other so they trade places, graying the portrait of a dead
 * hero, and revive restores its color.
 */
package com.galdalia.model.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.TTFLabel;
import com.galdalia.utils.manager.lock.RoleManager;

public class HeroHp extends Group {
	private GameScreen screen = (GameScreen) GameMain.screen();
	private TTFLabel hpLabel;
	private ImgCut hp;
	private TTFLabel scoreL;
	Group suppIcon, mainIcon;

	public HeroHp() {
		Image hpBg = new Image(JAsset.getInstance().getTexture("gameRes/ui/hpBg.png"));
		hpBg.setPosition(72, 436);
		addActor(hpBg);

		int initHp = ((HeroData) screen.hero.getData()).getInitHp();
		// Starts full, as initHp/initHp.
		hpLabel = new TTFLabel(JUtil.concat(initHp, "/", initHp), new TTFLabel.TTFLabelStyle(20, Color.WHITE, 1.5f, Color.valueOf("452d22")));
		hpLabel.setPosition(192, 514, Align.center);
		addActor(hpLabel);

		// Must run after hpLabel is added, because addActorBefore places the bar just below the
		// label in drawing order.
		initHpUI();
		int suppHeroId = RoleManager.getInst().getSuppHeroId();
		// suppIcon stays null when no supporting hero is set; revive checks for this.
		if (suppHeroId != 0) {
			Image iconBg = new Image(JAsset.getInstance().getTexture("gameRes/ui/heroIconBg.png"));
			suppIcon = new Group();
			suppIcon.setSize(iconBg.getWidth(), iconBg.getHeight());
			iconBg.addTo(suppIcon);
			suppIcon.setPosition(6, 448);
			addActor(suppIcon);

			new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", suppHeroId, ".png"))).setSize(69, 69).setPosition(suppIcon.getWidth() / 2, suppIcon.getHeight() / 2, Align.center).addTo(suppIcon);
		}

		Image iconBg = new Image(JAsset.getInstance().getTexture("gameRes/ui/heroIconBg.png"));
		mainIcon = new Group();
		mainIcon.setSize(iconBg.getWidth(), iconBg.getHeight());
		iconBg.addTo(mainIcon);
		// Added after suppIcon and offset by (14, 14) from it, so the main portrait starts in
		// front.
		mainIcon.setPosition(20, 462);
		addActor(mainIcon);

		new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", RoleManager.getInst().getMainHeroId(), ".png"))).setSize(69, 69).setPosition(mainIcon.getWidth() / 2, mainIcon.getHeight() / 2, Align.center).addTo(mainIcon);;

		Image score = new Image(JAsset.getInstance().getTexture("gameRes/ui/score.png"));
		score.setPosition(106, 472);
		addActor(score);

		scoreL = new TTFLabel("0", new TTFLabel.TTFLabelStyle(22, Color.valueOf("ffea00"), true));
		scoreL.setPosition(154, 475);
		addActor(scoreL);
	}

	private void initHpUI() {
		int initHp = ((HeroData) screen.hero.getData()).getInitHp();
		// The bar's maximum is the current hero's initHp. resetHpUI rebuilds the bar so this
		// maximum matches the hero data returned after a switch.
		hp = new ImgCut(JAsset.getInstance().getTexture("gameRes/ui/hp.png"), initHp, true, 5);
		hp.setPosition(93, 503);
		addActorBefore(hpLabel, hp);

	}

	public void resetHpUI() {
		hp.remove();
		initHpUI();
		// Redraws the bar right away with the current HP, since a new bar starts unset.
		updateHp(((HeroData) screen.hero.getData()).getHp());
	}

	public void updateHp(int num) {
		hpLabel.setText(JUtil.concat(num, "/", ((HeroData) screen.hero.getData()).getInitHp()));
		// The position is reset after setText because the label's width changes with the text, and
		// this keeps it centered at (192, 514).
		hpLabel.setPosition(192, 514, Align.center);
		hp.setRegion(num);
	}

	public void updateScore(int num) {
		scoreL.setText(String.valueOf(num));
	}

	/** 切换英雄时的头像动画 */
	public void switchHero(final boolean isMainHero, final boolean isDeath) {
		// Each sequence lasts 0.4s. backAction's steps add up to (-14, -14) and frontAction's to
		// (+14, +14), which is exactly the gap between the portraits at (6, 448) and (20, 462), so
		// the two swap places along curved paths.
		Action backAction = Actions.sequence(Actions.moveBy(-7, 3, 0.1f), Actions.moveBy(-7, -3, 0.1f), Actions.moveBy(-3, -7, 0.1f), Actions.moveBy(3, -7, 0.1f));
		Action frontAction = Actions.sequence(Actions.moveBy(7, -3, 0.1f), Actions.moveBy(7, 3, 0.1f), Actions.moveBy(3, 7, 0.1f), Actions.moveBy(-3, 7, 0.1f));
		if (isMainHero) {
			suppIcon.addAction(backAction);
			mainIcon.addAction(frontAction);
			// toFront runs halfway through, at 0.2s, so the portrait coming forward is drawn on
			// top once the two have crossed.
			mainIcon.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
				@Override
				public void run() {
					mainIcon.toFront();
					if (isDeath)
						suppIcon.setColor(Color.GRAY);
				}
			})));
		} else {
			mainIcon.addAction(backAction);
			suppIcon.addAction(frontAction);
			suppIcon.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
				@Override
				public void run() {
					suppIcon.toFront();
					if (isDeath)
						mainIcon.setColor(Color.GRAY);
				}
			})));
		}
	}

	/**
	 * Restores the other hero's portrait: the supporting one when isMainHero is true, otherwise
	 * the main one.
	 */
	public void revive(boolean isMainHero) {
		if (isMainHero) {
			if (suppIcon != null)
				suppIcon.setColor(Color.WHITE);
		} else {
			mainIcon.setColor(Color.WHITE);
		}
	}
}
