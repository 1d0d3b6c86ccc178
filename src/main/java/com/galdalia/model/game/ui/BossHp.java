/*
 * Draws a boss HP bar split into two stacked segments, each covering half of the starting HP, with
 * an "xN" label showing how many segments remain. initBossHp must run before updateHp, because it
 * fills hpImg and singleBlood. updateHp works out which segment the current HP falls in, drains
 * that segment, and removes segments as the HP passes below them.
 */
package com.galdalia.model.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.TTFLabel;

public class BossHp extends Group {
	private GameScreen screen = (GameScreen) GameMain.screen();
	private ImgCut[] hpImg;
	/** 血量血条的数量 */
	private int bloodCount;
	private TTFLabel hpNumL;
	/** 血条总量 */
	private int initBlood, singleBlood;

	public void initBossHp(int hp) {
		initBlood = hp;
		bloodCount = 2;
		// Integer division drops any remainder. A starting HP of 1001 gives segments of 500, so
		// the top is 1000 and the bar only starts changing once the HP falls to 1000.
		singleBlood = initBlood / bloodCount;
		Image hpBg = new Image(JAsset.getInstance().getTexture("gameRes/ui/bossHpBg.png"));
		hpBg.setPosition(316, 2);
		addActor(hpBg);

		hpImg = new ImgCut[bloodCount];
		for (int i = 0; i < bloodCount; i++) {
			ImgCut tmp = new ImgCut(JAsset.getInstance().getTexture("gameRes/ui/bossHp" + i + ".png"), singleBlood, true, 15);
			tmp.setPosition(336, 9);
			hpImg[i] = tmp;
			addActor(tmp);
		}
		hpNumL = new TTFLabel("x" + bloodCount, new TTFLabel.TTFLabelStyle(26, Color.WHITE, true));
		hpNumL.setPosition(332, 30);
		addActor(hpNumL);

		Image icon = new Image(JAsset.getInstance().getTexture("gameRes/ui/bossIcon.png"));
		icon.setPosition(267, 1);
		addActor(icon);
	}

	/** 更新hp --- 血条hp */
	public void updateHp(int hp) {
		// The current segment covers the range (bottom, top]. With segments of 500 and two left,
		// an HP of 700 draws 200 on bar 1. An HP of 300 drops to one segment, removes bar 1 and
		// recurses, and the recursion then draws 300 on bar 0.
		int currTop = bloodCount * singleBlood;
		int currbottom = (bloodCount - 1) * singleBlood;
		if (hp <= currTop && hp > currbottom) {
			int result = bloodCount - 1;
			updateUI(result, hp - currbottom);
		} else if (hp <= currbottom) {
			bloodCount--;
			if (bloodCount > 0) {
				hpImg[bloodCount].toZeroAndRemove();
				// The recursive call re-checks the HP against the lowered count, so a large hit
				// can clear several segments in one call. The label is updated after the
				// recursion.
				updateHp(hp);
				hpNumL.setText("x" + bloodCount);
			} else if (bloodCount == 0) {
				hpImg[0].toZeroAndRemove();
			}
		}
	}

	/** 更新ui */
	private void updateUI(int index, float reminder) {
		ImgCut curr = hpImg[index];
		curr.setRegion(reminder);
	}

}
