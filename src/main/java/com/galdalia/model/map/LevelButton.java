/*
 * Draws one level entry on the map screen and handles taps on it. The constructor reads the saved
 * star count and picks the boss layout, used when the id is divisible by 5, or the normal layout.
 * It then builds the background button and the overlay through bossInit or normalInit, which also
 * set the bgImg and topIcon that unlock later changes. A release after the map was dragged does
 * nothing else. For an enterable level, a release opens the WarbeaforD dialog, unless the current
 * level needs more stars. For a level above the current one, it shows a dictionary text as a
 * toast.
 */
package com.galdalia.model.map;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.game.WarbeaforD;
import com.galdalia.screen.MapScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.teach.Teach;

public class LevelButton extends Group {
	public static final int AbleIn = 0;// 可进入
	public static final int PassFront = 2;// 超过当前最大值,锁住(灰色)
	private Image[] starImgs;
	// 按钮状态
	private int bs = 2;
	private MapScreen screen;
	private int id;// 当前关卡id
	private int starNum;
	private boolean isBossLevel;// 是否是boss关卡
	/**
	 * These are icon offsets exposed through the getters, and they differ between the boss and
	 * normal layouts.
	 */
	private float iconX, iconY;
	private Image bgImg, topIcon;// 上方图标(锁或boss)

	/**
	 * @param id
	 *            关卡id
	 * @param currLevelId
	 *            当前最大开启关
	 */
	public LevelButton(int id, int currLevelId) {
		screen = (MapScreen) GameMain.screen();
		this.id = id;
		// Reads the key level_starNum_ followed by the id, and gets 0 when nothing is saved.
		starNum = (Integer) SPUtil.getInstance().getData(
				JUtil.concat("level_starNum_", id), SPUtil.SPValueType.INT_EN, 0);
		// For example, ids 5 and 10 are boss levels, while 7 is not.
		isBossLevel = id % 5 == 0 ? true : false;
		Button btn;
		if (isBossLevel) {
			setSize(110, 122);
			iconX = 59;
			iconY = 85;
		} else {
			setSize(77, 114);
			iconX = 42;
			iconY = 84;
		}

		// 1: 已通过, 3: 锁住(灰色)
		if (id < currLevelId) {
			bs = AbleIn;
			if (isBossLevel)
				btn = bossInit(1);
			else
				btn = normalInit(1);
			
		} else if (id > currLevelId) {
			if (isBossLevel)
				btn = bossInit(3);
			else
				btn = normalInit(3);
		} else {
			// The current level uses the locked look (3) but is still enterable; unlock can later
			// remove the gray.
			bs = AbleIn;
			if (isBossLevel)
				btn = bossInit(3);
			else
				btn = normalInit(3);
		}
		// Putting the button at index 0 places it under the icon or number the init method has
		// already added; those overlays are touch-disabled, so taps still reach the button.
		addActorAt(0, btn);
		// 监听点击选择进入游戏——可进入状态下
		btn.addListener(new Button.InputListenerEx() {
			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				// 箭头人未停滞在入口点
				if (screen.mapScroll.isMove()) {
					screen.mapScroll.setMove(false);
					return;
				}
				switch (bs) {
				case AbleIn:
					// 箭头人停在此处
					if (id == currLevelId) {
						if (screen.mapScroll.isNeedStar()) {
							screen.mapScroll.showStarHintD();
							return;
						}
					}
					NextOpt opt = null;
					// While the game tutorial is pending, the dialog gets a callback that shows
					// it; otherwise the callback is null.
					if(Teach.getInstance().isTeach(Teach.TeachKind.game))
						opt = new NextOpt() {
							@Override
							public void nextDone() {
								Teach.getInstance().show(Teach.TeachKind.game);
							}
						};
					MyDialog.getInst().show(new WarbeaforD(id), opt);
					break;

				case PassFront:
					Dictionary dic = TableManager.getInstance().getData(
							"json_file/jazeDic.json", 4, Dictionary.class);
					InfoToast.show(dic.getText());
					break;
				}
			}

			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				// The click sound plays and the touch is accepted only while the map player is
				// standing still.
				if (!screen.mapScroll.player.isMove()) {
					SoundUtil.playSound("click");
					return true;
				}
				return false;
			}
		});
		starImgs = new Image[3];
		// Only the first starNum slots are filled; the rest stay null and are never placed.
		for (int i = 0; i < starNum; i++) {
			Image img = new Image(JAsset.getInstance().get(
					"mapRes/light_star.png", Texture.class));
			img.addTo(this);
			starImgs[i] = img;
		}
		initStarProp(starNum);// 根据星数设置状态
	}

	// 解锁章节
	public void unlock() {
		// Clears the gray set by state 3; a boss keeps its icon but loses the gray, and a normal
		// level loses its lock icon.
		bgImg.setOpenGrayShader(false);
		if (isBossLevel)
			topIcon.setOpenGrayShader(false);
		else
			topIcon.remove();
	}

	/**
	 * State 3 grays the background and the boss icon, state 1 shows a plain boss icon, and any
	 * other value adds no icon.
	 */
	private Button bossInit(int state) {
		bgImg = new Image(
				JAsset.getInstance().getTexture("mapRes/bossBtnBg.png"));
		Button btn = new ColorChangeBtn(bgImg);

		switch (state) {
		case 3:// boss锁住
			bgImg.setOpenGrayShader(true);
			topIcon = new Image(JAsset.getInstance().getTexture(
					"mapRes/bossIcon.png"));
			topIcon.setPosition(30, 57).addTo(this);
			topIcon.setTouchable(Touchable.disabled);
			topIcon.setOpenGrayShader(true);
			break;
		case 1:// 未锁住的boss
			topIcon = new Image(JAsset.getInstance().getTexture(
					"mapRes/bossIcon.png"));
			topIcon.setPosition(30, 57).addTo(this);
			topIcon.setTouchable(Touchable.disabled);
			break;
		}
		btn.setPosition(0, 21);
		return btn;
	}

	/**
	 * State 3 grays the background and adds a lock, while state 1 shows the level id as an
	 * image-font number.
	 */
	private Button normalInit(int state) {
		bgImg = new Image(
				JAsset.getInstance().getTexture("mapRes/normalBtnBg.png"));
		Button btn = new ColorChangeBtn(bgImg);
		switch (state) {
		case 3:// 普通关卡未开放
			bgImg.setOpenGrayShader(true);
			topIcon = new Image(JAsset.getInstance().getTexture(
					"mapRes/lock.png"));
			topIcon.setPosition(39, 78, Align.center).addTo(this);
			topIcon.setTouchable(Touchable.disabled);
			break;
		case 1:
			ImgLabel num = new ImgLabel(String.valueOf(id), new ImgLabel.ImgLStyle("mapRes/levelNum.txt")); 
			num.setPosition(38, 77, Align.center).addTo(this);
			num.setTouchable(Touchable.disabled);
			break;
		}
		btn.setPosition(6, 24);
		return btn;
	}

	private void initStarProp(int starNum) {
		if (isBossLevel) {
			// The missing breaks are deliberate: each case falls through, so for example 2 stars
			// place slots 1 and 0, and 0 stars place none.
			switch (starNum) {
			case 3:
				starImgs[2].setPosition(80, 24, Align.center).addTo(this);
			case 2:
				starImgs[1].setPosition(55, 14, Align.center).addTo(this);
			case 1:
				starImgs[0].setPosition(31, 24, Align.center).addTo(this);
			}
		} else {
			switch (starNum) {
			case 3:
				starImgs[2].setPosition(63, 24, Align.center).addTo(this);
			case 2:
				starImgs[1].setPosition(38, 14, Align.center).addTo(this);
			case 1:
				starImgs[0].setPosition(14, 24, Align.center).addTo(this);
			}
		}
	}

	public float getIconX() {
		return iconX;
	}

	public float getIconY() {
		return iconY;
	}
}
