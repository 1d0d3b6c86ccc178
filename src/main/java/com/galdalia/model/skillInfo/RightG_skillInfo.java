/*
 * Builds the right-hand detail panel of a skill screen: a fixed frame and title bar, plus an inner
 * group that is rebuilt for whichever SkillItem is passed to updateUI. The inner group reads the
 * item's state and level, the skill's table row and the level-up cost from resUse_skill.json. From
 * these it draws the current and next-level descriptions and the buttons that fit the state. Its
 * touchUp handler spends coin or diamond through TokenManager, writes levels, unlocks or equip
 * slots to SkillManager, and then calls back into the SkillItem, whose changeLv and setState ask
 * tableG to refresh.
 */
package com.galdalia.model.skillInfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.enumType.CostType;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.model.dialog.CoinbuyD;
import com.galdalia.model.dialog.GiftD;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.Skill;
import com.galdalia.table.parser.UpUse;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.Util;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach;
import com.dravora.PayUtil;
import com.dravora.UmengUtil;

class RightG_skillInfo extends Group {
	/**
	 * These state codes must keep the same values as those in SkillItem, because InfoG compares
	 * item.getState() against them.
	 */
	static final int ATK = 1;
	static final int DEF = 2;
	static final int STATE = 3;
	static final int EQUIP = 4;
	static final int LOCK = 5;
	static final int NOTE = 6;

	TableInfoGroup tableG;
	private InfoG inforGroup;

	public RightG_skillInfo(TableInfoGroup tableInfo, SkillItem skill) {
		this.tableG = tableInfo;
		// 框背景
		new NineImg(1).setSize(374, 431).addTo(this);
		// 标题栏
		new NineImg(6).setPosition(9, 385).setSize(356, 36).addTo(this);

		// 底部
		new Image(JAsset.getInstance().getTexture("common/bottomBg.png")).setPosition(313, 1).addTo(this);
		// The same bottom texture is drawn twice: unflipped at x=313, and mirrored horizontally on
		// its own region at x=4, giving matching left and right ends.
		TextureRegion txtIg = new TextureRegion(JAsset.getInstance().getTexture("common/bottomBg.png"));
		txtIg.flip(true, false);
		new Image(txtIg).setPosition(4, 1).addTo(this);

		updateUI(skill);
	}

	/**
	 * A null skill leaves the current panel unchanged. The old inner group is removed first, so at
	 * most one InfoG is ever attached.
	 */
	public void updateUI(SkillItem skill) {
		if (skill == null) {
			return;
		}
		if (inforGroup != null) {
			inforGroup.remove();
			inforGroup = null;
		}

		inforGroup = new InfoG(skill);
		inforGroup.addTo(this);
	}

	/**
	 * Each InfoG holds one skill's derived data for its touchUp handler. It is the listener for
	 * all of its buttons and tells them apart by comparing the actor against each button field.
	 */
	private class InfoG extends Group implements Button.InputListenerEx {
		private SkillItem item;
		private Skill skill;
		CostType unlocktype;

		/**
		 * needNums and isCoinNeed are filled only when the shown level is between 1 and maxLv-1.
		 * Otherwise they stay at 0 and false.
		 */
		int needNums;
		boolean isCoinNeed;
		int belong;

		Button disBtn;
		Button equipBtn;

		Button levelUpBtn;
		Button toMaxBtn;
		Group tokenG;

		Button unlockBtn;

		public InfoG(SkillItem item) {
			this.item = item;

			int stateId = item.getState();
			this.skill = item.getSkill();
			int lv = item.getLv();
			// A locked skill is previewed at its initial level, the same level that
			// SkillItem.unlock assigns.
			if (stateId == LOCK) {
				lv = skill.getInitLv();
			}
			unlocktype = skill.getUnlock();
			if (lv < skill.getMaxLv() && lv > 0) {
				// The cost row is keyed by the current level, so it prices the step from lv to
				// lv+1. A positive coin price wins; for example, up_coin 0 and up_dia 30 gives a
				// diamond cost of 30.
				UpUse skillUpUse = TableManager.getInstance().getData("json_file/resUse_skill.json", lv, UpUse.class);
				if (skillUpUse.getUp_coin() > 0) {
					needNums = skillUpUse.getUp_coin();
					isCoinNeed = true;
				} else {
					needNums = skillUpUse.getUp_dia();
					isCoinNeed = false;
				}
			}
			// 技能名称
			String name = skill.getName();
			belong = skill.getBelong();

			TTFLabel nameT = new TTFLabel(name, new TTFLabel.TTFLabelStyle(22, Color.valueOf("ffffff"), 2, Color.valueOf("0498d9")));
			nameT.setPosition(193, 403, Align.center).addTo(this);

			// 当前效果文字
			new Image(JAsset.getInstance().getTexture("txt/dangqianxiaoguo.png")).setPosition(17, 345).addTo(this);
			// 标签
			Image lvImage0 = new Image(JAsset.getInstance().getTexture("txt/dengji.png"));
			lvImage0.setPosition(17, 314).addTo(this);
			// 数字
			String lvStr = "";
			String color = "";
			// At max level, the number is replaced by text entry 4 of ruzhenDic.json in a paler
			// colour.
			if (lv < skill.getMaxLv()) {
				lvStr = String.valueOf(lv);
				color = "fff08d";
			} else {
				lvStr = TableManager.getInstance().getData("json_file/ruzhenDic.json", 4, Dictionary.class).getText();
				color = "d7e4ed";
			}
			TTFLabel lvT1 = new TTFLabel(lvStr, new TTFLabel.TTFLabelStyle(19, Color.valueOf(color), 2.5f, Color.valueOf("3c658a")));
			lvT1.setPosition(lvImage0.getX() + lvImage0.getWidth() + 10, 314).addTo(this);
			// 描述
			TTFLabel desT1 = new TTFLabel(skill.getDecs(lv),
					new TTFLabel.TTFLabelStyle(19, Color.valueOf("d9d9c5"), 2.5f, Color.valueOf("3c658a")));
			desT1.setWrap(true);
			desT1.setWidth(313);
			desT1.setHeight(desT1.getPrefHeight());
			desT1.setPosition(20, 317, Align.left | Align.top).addTo(this);

			// A locked skill gets no next-level preview and no equip or level buttons, only the
			// unlock button built by lockInfo.
			if (stateId != LOCK) {
				// 如果未满级
				if (lv < skill.getMaxLv()) {
					// 箭头
					new Image(JAsset.getInstance().getTexture("common/arrow.png")).setPosition(187, 232, Align.center).addTo(this);

					// 文字标签
					new Image(JAsset.getInstance().getTexture("txt/shengjixiaoguo.png")).setPosition(62, 190, Align.center).addTo(this);

					// 等级标签
					Image lvImage1 = new Image(JAsset.getInstance().getTexture("txt/dengji.png"));
					lvImage1.setPosition(19, 156).addTo(this);
					// 等级

					TTFLabel lvT2 = new TTFLabel(String.valueOf(lv + 1),
							new TTFLabel.TTFLabelStyle(19, Color.valueOf("fff08d"), 2.5f, Color.valueOf("3c658a")));
					lvT2.setPosition(lvImage1.getX() + lvImage1.getWidth() + 10, 157).addTo(this);

					TTFLabel desT2 = new TTFLabel(skill.getDecs(lv + 1),
							new TTFLabel.TTFLabelStyle(19, Color.valueOf("d9d9c5"), 2.5f, Color.valueOf("3c658a")));
					desT2.setWrap(true);
					desT2.setWidth(313);
					desT2.setHeight(desT2.getPrefHeight());
					desT2.setPosition(20, 154.5f, Align.left | Align.top).addTo(this);
				}

				// 按钮阶段
				Image btnBg = new Image(JAsset.getInstance().getTexture("common/btnBlue.png"));
				btnBg.setSize(101, 47);
				// Only EQUIP (unequip button) and NOTE (equip button) get a button here, and both
				// share the slot at (314, 354). LOCK cannot reach this switch because of the outer
				// branch.
				switch (stateId) {
				case ATK:
				case DEF:
				case STATE:
					break;
				case EQUIP:
					disBtn = new ColorChangeBtn(btnBg, JAsset.getInstance().getTexture("txt/xiexia.png"));
					disBtn.setPosition(314, 354, Align.center).addTo(this);
					disBtn.addListener(this);
					break;
				case LOCK:
					break;
				case NOTE:
					equipBtn = new ColorChangeBtn(btnBg, JAsset.getInstance().getTexture("txt/zhuangbei.png"));
					equipBtn.setPosition(314, 354, Align.center).addTo(this);
					equipBtn.addListener(this);
					break;
				}

				// 未满级时显示升级按钮
				if (item.getLv() < skill.getMaxLv()) {
					equipInfo();
				}
			} else {
				lockInfo();
			}
		}

		/**
		 * Builds tokenG, the price badge of coin or diamond icon plus amount, only for levels 1 to
		 * maxLv-1. The group is sized to the icon width plus the label's preferred width, so
		 * equipInfo can centre it by its own size.
		 */
		void upLvIcon() {
			int lv = item.getLv();
			if (lv < skill.getMaxLv() && lv > 0) {
				// 升级价格组件初始化
				tokenG = new Group();
				Image tokenIcon = null;
				if (isCoinNeed) {
					tokenIcon = new Image(JAsset.getInstance().getTexture("common/coinBg.png"));
				} else {
					tokenIcon = new Image(JAsset.getInstance().getTexture("common/mjsBg.png"));
				}
				tokenIcon.setSize(19, 23);
				TTFLabel dia_coinNum = new TTFLabel(String.valueOf(needNums),
						new TTFLabel.TTFLabelStyle(20, Color.valueOf("ffffff"), 2, Color.valueOf("258200")));
				// The amount sits 5 px right of the 19x23 icon and is vertically centred on it.
				dia_coinNum.setPosition(tokenIcon.getWidth() + 5, tokenIcon.getHeight() / 2 - dia_coinNum.getHeight() / 2);

				tokenG.setSize(tokenIcon.getWidth() + dia_coinNum.getPrefWidth(), tokenIcon.getHeight());
				tokenG.addActor(tokenIcon);
				tokenG.addActor(dia_coinNum);
			}

		}

		/**
		 * Shows the single-step level-up button carrying tokenG, and a one-key-max button whose
		 * price label reads 200 with a looping Spine effect on top.
		 */
		void equipInfo() {
			upLvIcon();

			// 单次升级按钮
			levelUpBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnGreen.png"));
			new Image(JAsset.getInstance().getTexture("txt/shengjiSkill.png")).setPosition(49, 13).addTo(levelUpBtn);
			tokenG.setPosition(levelUpBtn.getWidth() / 2 - 5, levelUpBtn.getHeight() - tokenG.getHeight() / 2 - 9, Align.center)
					.addTo(levelUpBtn);
			levelUpBtn.setPosition(282, 64, Align.center).addTo(this);
			levelUpBtn.addListener(this);

			// 一键满级
			toMaxBtn = ButtonUtil.geneBtn("common/btnBg.png", 5, "common/mjsBg.png", 36, 35, "200",
					new TTFLabel.TTFLabelStyle(20, Color.valueOf("ffffff"), 2, Color.valueOf("d27e00")), 77, 47, "txt/onkeyTomaxSkill.png", 77,
					24);
			toMaxBtn.setPosition(106, 64, Align.center).addTo(this);
			toMaxBtn.addListener(this);
			SpineSkel liuguang = new SpineSkel(JAsset.getInstance().getSkeletonData("skillRes/jineng_liuguang.atlas"), "animation",
					true, 75, 31);
			liuguang.addTo(toMaxBtn);
		}

		void lockInfo() {
			String priceImg = null;
			// The unlock type chooses the price icon. Any type other than coin, diamond or RMB
			// leaves priceImg null, and no unlock button is created.
			switch (unlocktype) {
			case coin:
				priceImg = "common/coinBg.png";
				break;
			case diamond:
				priceImg = "common/mjsBg.png";
				break;
			case RMB:
				priceImg = "txt/RMB_G.png";
				break;
			default:
				break;
			}

			if (priceImg != null) {
				unlockBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnRed.png"));
				new Image(JAsset.getInstance().getTexture("txt/jiesuoSkill.png")).setPosition(51, 13).addTo(unlockBtn);
				Group priceG = new Group();
				Image price0 = new Image(JAsset.getInstance().getTexture(priceImg));
				price0.setSize(19, 23);
				TTFLabel prT0 = new TTFLabel(String.valueOf(skill.getPrice()),
						new TTFLabel.TTFLabelStyle(21, Color.valueOf("ffffff"), 1.7f, Color.valueOf("b72200")));
				prT0.setPosition(price0.getWidth() + 5, price0.getHeight() / 2 - prT0.getHeight() / 2);
				priceG.addActor(price0);
				priceG.addActor(prT0);
				// Unlike tokenG, this badge is sized with the label's current width rather than
				// its preferred width.
				priceG.setSize(price0.getWidth() + prT0.getWidth(), price0.getHeight());
				priceG.setPosition(unlockBtn.getWidth() / 2 - 1, unlockBtn.getHeight() - priceG.getHeight() / 2 - 9, Align.center)
						.addTo(unlockBtn);
				unlockBtn.setPosition(197, 87, Align.center).addTo(this);
				unlockBtn.addListener(this);
			}

		}

		@Override
		public void touchUp(Actor actor, float x, float y, int pointer) {
			if (actor == disBtn) {// 卸载
				SoundUtil.playSound("click");
				item.setState(NOTE);
				switch (belong) {
				case 1:
					SkillManager.getInst().setAtkPSI(0);
					break;
				case 2:
					SkillManager.getInst().setDefPSI(0);
					break;
				case 3:
					SkillManager.getInst().setStatePSI(0);
					break;
				}

			} else if (actor == levelUpBtn) {// 升级
				// During the skill tutorial, levelling is free: no charge, sound or analytics
				// event.
				if (Teach.getInstance().isTeach(Teach.TeachKind.jineng)) {
					levlUp();
					addUpEffect();
				} else {
					SoundUtil.playSound("upgrade");
					UmengUtil.OnEvent(UmengUtil.skill_uplevel);
					if (isCoinNeed) {
						// The balance is checked before levlUp, and the currency is deducted
						// afterwards. Util.updateUI receives 0 after a coin change and 1 after a
						// diamond change.
						if (TokenManager.getInst().getCoin() >= needNums) {
							levlUp();
							addUpEffect();
							TokenManager.getInst().addCoin(-needNums);
							Util.updateUI(0);
						} else {
							MyDialog.getInst().show(new CoinbuyD());
						}
					} else {
						if (TokenManager.getInst().getDiamond() >= needNums) {
							levlUp();
							addUpEffect();
							TokenManager.getInst().addDiamond(-needNums);
							Util.updateUI(1);
						} else {
							MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18));
						}
					}
				}

			} else if (actor == toMaxBtn) {// 满级
				// The max-out price is a flat 200 diamonds whatever the current level. The upgrade
				// sound plays whether or not the purchase went through.
				if (TokenManager.getInst().getDiamond() >= 200) {
					addUpEffect();
					SkillManager.getInst().setLv(skill.getId(), skill.getMaxLv());

					item.changeLv(skill.getMaxLv());
					TokenManager.getInst().addDiamond(-200);
					Util.updateUI(1);
					UmengUtil.OnEvent(UmengUtil.skill_oneKeyMax);
				} else {
					MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18));
				}
				SoundUtil.playSound("upgrade");
			} else if (actor == unlockBtn) {// 解锁
				// In the tutorial, unlocking is free and skips the sound and event.
				if (Teach.getInstance().isTeach(Teach.TeachKind.jineng)) {
					item.unlock();
				} else {
					SoundUtil.playSound("lock_buy");
					UmengUtil.OnEvent(UmengUtil.unlock_skill);
					int price = 0;
					switch (unlocktype) {
					case coin:
						price = skill.getPrice();
						if (TokenManager.getInst().isEnoughCoin(price)) {
							TokenManager.getInst().addCoin(-price);
							Util.updateUI(0);
							item.unlock();
						} else {
							MyDialog.getInst().show(new CoinbuyD());
						}
						break;
					case diamond:
						price = skill.getPrice();
						if (TokenManager.getInst().isEnoughDiamond(price)) {
							TokenManager.getInst().addDiamond(-price);
							Util.updateUI(1);
							item.unlock();
						} else {// 弹窗
							MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18));
						}
						break;
					default:
						break;
					}
				}
			} else if (actor == equipBtn) {// 装备
				SoundUtil.playSound("click");
				// The table group is told about the equip before the item's own state becomes
				// EQUIP.
				tableG.changeEquipState(belong, item);
				item.setState(EQUIP);
			}
		}

		/**
		 * Plays a one-off level-up animation on the list item and a text effect on the main stage
		 * at (480, 300).
		 */
		private void addUpEffect() {
			SpineSkel shengji = new SpineSkel(JAsset.getInstance().getSkeletonData("skillRes/jineng_shengji.atlas"),
					"animation", false, 47, 44);
			item.addActor(shengji);
			SpineSkel wenzi = new SpineSkel(
					JAsset.getInstance().getSkeletonData(
							"txt/effect/zhuangbei_qianghuawenzi.atlas"),
					"animation", false, 480, 300);
			GameMain.screen().mainStage.addActor(wenzi);
		}

		/**
		 * Stores lv+1 in SkillManager, then passes the new level to changeLv, which re-reads the
		 * stored level. For example, at level 4 of 5, 4+1 equals maxLv, so 5 is stored and shown;
		 * at level 2 of 5, 3 is stored and shown.
		 */
		private void levlUp() {
			int lv = 1;
			if (item.getLv() + 1 == skill.getMaxLv()) {
				lv = skill.getMaxLv();
				SkillManager.getInst().setLv(skill.getId(), item.getLv() + 1);

			} else if (item.getLv() + 1 < skill.getMaxLv()) {
				lv = item.getLv() + 1;
				SkillManager.getInst().setLv(skill.getId(), item.getLv() + 1);
			}
			item.changeLv(lv);
		}

		@Override
		public boolean touchDown(Actor actor, float x, float y, int pointer) {
			return true;
		}

	}
}
