/*
 * Builds the level-clear dialog shown over a GSLevel screen. The constructor records task
 * completion, saves the best score for the level and the running total, and lists each level task
 * with a lit or gray star. It also grants every collected reward while building that reward's
 * icon. After 0.7 seconds the LightStar child lights up to three stars in sequence; once the first
 * star finishes, act counts the displayed score up to the final value. Both buttons dismiss the
 * dialog and then call passDeal, which stores the best star count, advances the unlocked level and
 * switches to the main or map screen.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.GoodsData;
import com.galdalia.model.dialog.GiftD;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.ResLoadScreen;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LevelInfo;
import com.galdalia.table.parser.PropInfo;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.task.normal.Task;
import com.dravora.PayUtil;

/**
 * 通关得分框
 * 
 *
 */
public class PassD extends Group implements Button.InputListenerEx {
	/**
	 * Counted from completed level tasks in the constructor; it sets how many stars LightStar
	 * lights and is saved as the level's star record in passDeal.
	 */
	int reNum = 0;// 当前星星数量
	/**
	 * Only holds the completion state of the task most recently checked in the constructor loop.
	 */
	private boolean isT = true;// 是否完成
	private ImgLabel scoreTf;// 关卡得分
	private VerticalGroup vGp;
	private HorizontalGroup hGp;
	private LightStar lightStar;
	private Button backBtn;// 返回
	private Button contBtn;// 继续前进
	/**
	 * Score shown during the count-up; it grows by 100 each frame once the first star has landed.
	 */
	int flg = 0;
	/**
	 * Seconds left for the count-up; once it runs out the exact score is shown at once.
	 */
	float ft = 1;
	/**
	 * Read when the dialog is built, so the current screen must be a GSLevel or the cast throws
	 * ClassCastException.
	 */
	GSLevel gsl = (GSLevel) GameMain.screen();

	@SuppressWarnings("unchecked")
	public PassD() {
		//教程情况下直接清除援助布阵
		if(gsl.gameTeach){
			// In the tutorial the support hero and the mj id are reset to 0 before the tasks are
			// checked.
			RoleManager.getInst().setSuppHeroId(0);
			MojingManager.getInst().setMjId(0);
		}
		//任务检测
		LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.passCurr, 0));
		Task.getInstance().completeCheck(new CheckObj(CompReqType.passNormal, 0));

		setSize(Gdx.worldWidth, Gdx.worldHeight);
		// Task ids of this level; each one becomes one row in vGp.
		int[] numStr = gsl.getTaskIds();

		new NineImg(1).setSize(524, 341).setPosition(221, 102).addTo(this);// 左右侧背景
		new NineImg(3).setBounds(236, 119, 494, 308).addTo(this);// 带灰色边框的背景

		new Image(JAsset.getInstance().getTexture("common/passTop.png"))
				.setPosition(220, 384).addTo(this);

		new Image(JAsset.getInstance().getTexture("common/bottomBg.png"))
				.setPosition(685, 103).addTo(this);
		TextureRegion bottomTrIg = new TextureRegion(
				JAsset.getInstance().getTexture("common/bottomBg.png"));
		bottomTrIg.flip(true, false);
		new Image(bottomTrIg).setPosition(224, 103).addTo(this);

		new Image(JAsset.getInstance().getTexture("common/passObtinBg.png"))
				.setPosition(248, 218).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/passScore.png"))
				.setPosition(389, 354).addTo(this);
		int i = gsl.getGameScore();// 游戏得分
		scoreTf = new ImgLabel(String.valueOf(i), new ImgLabel.ImgLStyle("imgFont/passNum.txt"));
		scoreTf.space(-1);
		scoreTf.setPosition(518, 371, Align.center).addTo(this);

		// 游戏总得分
		int totScore = (Integer) SPUtil.getInstance().getData("TotalGameScore", SPUtil.SPValueType.INT_EN,
				0);
		// Best score stored for this level, 0 when the level has no stored score yet.
		int oldScore = (Integer) SPUtil.getInstance().getData(
				JUtil.concat("LevelGameScore_", gsl.getLevelId()), SPUtil.SPValueType.INT_EN, 0);
		// The running total only changes when this run beats the stored best for the level, and
		// only by the gain: best 300, new 500 gives +200. A level never passed has no best, so its
		// whole score is added.
		if (i > oldScore) {
			SPUtil.getInstance().commit(JUtil.concat("LevelGameScore_", gsl.getLevelId()),
					SPUtil.SPValueType.INT_EN, i);
			SPUtil.getInstance().commit("TotalGameScore", SPUtil.SPValueType.INT_EN,
					i - oldScore + totScore);
		}

		vGp = new VerticalGroup();
		vGp.space(3);
		for (int j = 0; j < numStr.length; j++) {
			// 加入任务描述
			isT = LevelTask.getInstance().getTask(numStr[j]).isComplete();
			if (isT) {
				// Each completed task adds one star, so reNum ranges from 0 up to the number of
				// task ids.
				reNum++;
				String decStr = LevelTask.getInstance().getTask(numStr[j]).getTask_p().getDesc();
				GpItem gi = new GpItem(1, decStr);
				vGp.addActor(gi);
			} else {
				String decStr = LevelTask.getInstance().getTask(numStr[j]).getTask_p().getDesc();
				vGp.addActor(new GpItem(0, decStr));
			}
		}
		// The group is given its preferred size before the centred setPosition, because centring
		// uses the current width and height.
		vGp.setSize(vGp.getPrefWidth(), vGp.getPrefHeight());
		vGp.setPosition(475, 293, Align.center);
		vGp.align(Align.left);
		addActor(vGp);

		new Image(JAsset.getInstance().getTexture("common/passScoreLine.png"))
				.setPosition(333, 334).addTo(this);

		new Image(JAsset.getInstance().getTexture("txt/passObtinTitle.png"))
				.setPosition(441, 220).addTo(this);

		hGp = new HorizontalGroup();
		hGp.space(8);
		// Constructing each DropItem also grants its reward, so building this dialog is what pays
		// out the level's drops.
		for (GoodsData goodsData : gsl.getCollectMap()) {
			hGp.addActor(new DropItem(gsl, goodsData));
		}
		hGp.setSize(hGp.getPrefWidth(), hGp.getPrefHeight());
		hGp.setPosition(473, 174, Align.center);
		addActor(hGp);

		lightStar = new LightStar(reNum);
		// The stars start animating 0.7 seconds after the dialog is built.
		lightStar.addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
			@Override
			public void run() {
				lightStar.setStartAct(true);
			}
		})));
		addActor(lightStar);

		backBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"),
				JAsset.getInstance().getTexture("txt/backSchool.png"));
		backBtn.setPosition(296, 32);
		addActor(backBtn);
		backBtn.addListener(this);

		contBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),
				JAsset.getInstance().getTexture("txt/aontiueBlueAdven.png"));
		contBtn.setPosition(521, 32);
		addActor(contBtn);
		contBtn.addListener(this);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (lightStar.isBo && ft > 0) {
			ft -= delta;
			flg += 100;
			if (flg <= gsl.getGameScore())
				// 游戏加分音
				SoundUtil.playSound("score");
		}
		if (ft > 0) {
			if (flg >= gsl.getGameScore())
				flg = gsl.getGameScore();
			scoreTf.setText(String.valueOf(flg));
		} else {
			flg = gsl.getGameScore();
			scoreTf.setText(String.valueOf(flg));
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Plays the click for a press on either button; the action itself waits for touchUp.
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// 回学校
		if (actor == backBtn) {
			// The screen change runs only after the dialog has been dismissed, through the NextOpt
			// callback.
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					if (gsl.gameTeach) {
						// In the tutorial a gift dialog is shown first. The same callback is
						// passed for all three of its outcomes, so each outcome ends in
						// passDeal(true).
						NextOpt opt = new NextOpt() {
							@Override
							public void nextDone() {
								passDeal(true);
							}
						};
						MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_28, opt, opt, opt, false));
					} else
						passDeal(true);
				}
			});
			// 继续冒险
		} else if (actor == contBtn) {
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					passDeal(false);
				}
			});
		}
	}

	/**
	 * 通关处理 isBack=true回主界面，否则进入地图界面
	 */
	private void passDeal(boolean isBack) {
		SoundUtil.stopMusic();
		int levelId = gsl.getLevelId();// 通过的levelId
		// Keeps the higher of the stored and earned star counts, so replaying with fewer stars
		// leaves the record as it is.
		int n = (Integer) SPUtil.getInstance().getData(JUtil.concat("level_starNum_", levelId));
		if (reNum > n)
			SPUtil.getInstance().commit(JUtil.concat("level_starNum_", levelId), reNum);
		int currLevelId = (Integer) SPUtil.getInstance().getData("currLevelId");
		boolean isMovePlayer = false;
		// A level is unlocked only when the passed level is the furthest one unlocked and
		// level.json has the next id. Passing level 5 with currLevelId 5 stores 6 and asks
		// MapScreen to move the player; replaying level 3 changes nothing.
		if (levelId == currLevelId) {
			LevelInfo levelInfo = TableManager.getInstance().getData("json_file/level.json",
					currLevelId + 1, LevelInfo.class);
			if (levelInfo == null) {
				InfoToast.show("后续关卡敬请期待！！");
			} else {
				SPUtil.getInstance().commit("currLevelId", currLevelId + 1);
				isMovePlayer = true;
			}
		}
		// 关卡通关任务
		LevelTask.getInstance().passLevel(gsl.getLevelId());
		if (isBack)
			gsl.changeScreen(new ResLoadScreen(new MainScreen()), null);
		else
			gsl.changeScreen(new ResLoadScreen(new MapScreen(levelId, isMovePlayer)), null);
	}

	/**
	 * Builds the icon and count for one collected good and adds that amount to the matching
	 * manager, so each instance pays out its good once, when it is constructed.
	 */
	public static class DropItem extends Group {

		public DropItem(GameScreen screen, GoodsData goodsData) {
			int num = goodsData.getNum();
			Group icon = null;
			int id = goodsData.getId();
			switch (goodsData.getType()) {
			case coin:
				// 通关金币加成
				float coinAdd = 1;
				coinAdd += VIPManager.getInst().getVip().getCoinAdd() / 100f;
				if (screen instanceof GSChallenge) {
					PropInfo propInfo = ((GSChallenge) screen).hasProp(4, false);
					if (propInfo != null)
						coinAdd += propInfo.getValue()[0];
				}
				num = MathUtils.ceil(num * coinAdd);
				icon = new TokenIcon(goodsData.getType());
				TokenManager.getInst().addCoin(num);
				break;
			case diamond:
				icon = new TokenIcon(goodsData.getType());
				TokenManager.getInst().addDiamond(num);
				break;
			case prop:
				icon = new PropIcon(id);
				PropManager.getInst().addNum(id, num);
				break;
			case material:
				icon = new MaterialIcon(id);
				MaterialManager.getInst().addNum(id, num);
				break;
			default:
				break;
			}
			setSize(icon.getWidth(), icon.getHeight());
			addActor(icon);
			TTFLabel ttfNum = new TTFLabel(JUtil.concat("X", String.valueOf(num)), new TTFLabel.TTFLabelStyle(20,
					Color.WHITE, 0.6f, Color.BLACK));
			// The count is anchored at its bottom-right corner at x 72 over the icon.
			ttfNum.setPosition(72, 4, Align.bottomRight);
			addActor(ttfNum);
		}

	}

	/**
	 * VerticalGroup的Item
	 * 
	 *
	 */
	class GpItem extends HorizontalGroup {
		/**
		 * Gray star for kind 0, gold star for kind 1.
		 */
		Image ig;

		public GpItem(int kind, String decStr) {
			space(8);
			// top添加图片
			switch (kind) {
			case 0:// 未完成
				ig = new Image(JAsset.getInstance().getTexture("common/starGrayMin.png"));
				// Pins the drawable's minimum size to the image's current size, which the group
				// uses as the star's preferred size.
				ig.getDrawable().setMinWidth(ig.getWidth());
				ig.getDrawable().setMinHeight(ig.getHeight());
				break;
			case 1:// 已完成
				ig = new Image(JAsset.getInstance().getTexture("common/starMin.png"));
				ig.getDrawable().setMinWidth(ig.getWidth());
				ig.getDrawable().setMinHeight(ig.getHeight());
				break;
			}

			// 任务描述
			TTFLabel ttf = new TTFLabel(decStr, new TTFLabel.TTFLabelStyle(21, Color.valueOf("4671d1")));
			ttf.setPosition(99, 11, Align.center);
			addActor(ig);
			addActor(ttf);
			// Sized to its preferred size so the parent VerticalGroup can stack the rows.
			setSize(getPrefWidth(), getPrefHeight());
		}
	}

	/**
	 * Lights the stars one after another, each waiting for the previous animation to end. star1
	 * sets star1Ok when it finishes, which lets star2 start if starNum is at least 2. star2Ok then
	 * lets star3 start only when starNum is 3. The once flags keep each star from being added and
	 * animated a second time.
	 */
	private class LightStar extends Group {
		Image starGray1;
		Image starGray2;
		Image starGray3;
		Image star1;
		Image star2;
		Image star3;
		/**
		 * Read by PassD.act to start the score count-up; set once the first star's animation has
		 * finished.
		 */
		boolean isBo = false;// 控制分数框音乐
		boolean startAct = false;

		boolean star1Ok = false;
		boolean once1 = true;
		boolean star2Ok = false;
		boolean once2 = true;
		boolean once3 = true;
		int starNum;// 通关时候的星星数

		public LightStar(int starNum) {
			this.starNum = starNum;
			star1 = new Image(JAsset.getInstance().getTexture("common/star.png"));
			// The side stars start at scale 1; the middle one starts at 1.3 and sits higher.
			star1.setPosition(393.5f, 437, Align.center).setOrigin(Align.center).setScale(1)
					.setRotation(0);

			star2 = new Image(JAsset.getInstance().getTexture("common/star.png"));
			star2.setScale(1.3f).setPosition(483, 449, Align.center).setOrigin(Align.center);

			star3 = new Image(JAsset.getInstance().getTexture("common/star.png"));
			star3.setPosition(573.5f, 437, Align.center).setOrigin(Align.center).setScale(1)
					.setRotation(0);

		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if (startAct) {
				if (!star1Ok && once1) {
					SoundUtil.playSound("starBom");
					once1 = false;
					// star1 moves 30 right and 10 down while shrinking by 0.6 and growing by 0.4,
					// ending at scale 0.8; star2 ends at 1.3 − 0.6 + 0.1 = 0.8 as well.
					star1.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(30, -10, 0.1f),
							Actions.sequence(
									Actions.scaleBy(-0.6f, -0.6f, 0.1f, Interpolation.bounce),
									Actions.scaleBy(0.4f, 0.4f, 0.2f, Interpolation.bounce))),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									star1Ok = true;
								}
							})));
					addActor(star1);
				}
				if (star1Ok && once2 && starNum >= 2) {
					SoundUtil.playSound("starBom");
					once2 = false;
					star2.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(0, 0, 0.1f),
							Actions.sequence(
									Actions.scaleBy(-0.6f, -0.6f, 0.1f, Interpolation.bounce),
									Actions.scaleBy(0.1f, 0.1f, 0.2f, Interpolation.bounce))),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									star2Ok = true;
								}
							})));
					addActor(star2);
				}
				if (star2Ok && once3 && starNum == 3) {
					SoundUtil.playSound("starBom");
					once3 = false;
					star3.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(-30, -10, 0.1f),
							Actions.sequence(
									Actions.scaleBy(-0.6f, -0.6f, 0.1f, Interpolation.bounce),
									Actions.scaleBy(0.4f, 0.4f, 0.2f, Interpolation.bounce))),
							Actions.run(new Runnable() {
								@Override
								public void run() {
								}
							})));
					addActor(star3);
				}
				// 第一颗星星动画完成后通知主类开始播放分数框动画
				if (star2Ok && star1Ok || star1Ok)
					isBo = true;
			}
		}

		/**
		 * Called from the constructor's delayed action; no star animates before it.
		 */
		public void setStartAct(boolean startAct) {
			this.startAct = startAct;
		}
	}
}
