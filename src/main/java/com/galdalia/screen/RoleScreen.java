/*
 * A role-selection screen: it builds a portrait area, a row of role icons, a level/attack/HP
 * panel, a skill panel and an upgrade button bar, then fills them for the currently selected role.
 * Arrow buttons and icon taps change roleId and remember lastRoleId, then rightOut slides the
 * panels away. When the last slide ends, arrowDeal reloads every panel for the new role and
 * rightIn slides them back. Unlock, upgrade, max-level and skill purchases debit coins or diamonds
 * through TokenManager, refresh the top widget and rebuild only the panel that changed. The
 * canTouch flag blocks input while panels are moving.
 */
package com.galdalia.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.enumType.CostType;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.danmushow.Hero_show;
import com.galdalia.model.dialog.CoinbuyD;
import com.galdalia.model.dialog.GiftD;
import com.galdalia.model.icon.SkillIcon;
import com.galdalia.model.top_widget.RoleTopW;
import com.galdalia.model.top_widget.TopW;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.LVProperty;
import com.galdalia.table.parser.Role;
import com.galdalia.table.parser.Skill;
import com.galdalia.table.parser.UpUse;
import com.galdalia.ui.ClipGroup;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach;
import com.galdalia.utils.teach.Teach.TeachKind;
import com.dravora.PayUtil.PayType;
import com.dravora.UmengUtil;

/**
 * The screen is the listener for its own buttons: touchDown answers with canTouch, and touchUp
 * works out which button was pressed by comparing the actor against the button fields, so those
 * fields must point at the buttons currently on stage.
 */
public class RoleScreen extends FatherScreen implements Button.InputListenerEx{

	/**
	 * Counts show() calls across all instances of the screen; afterTrans resets it once it reaches
	 * 3, so the gift check runs on every third entry.
	 */
	public static int intoNum;
	private Group roleG;
	private Group roleInfoG;
	private Group skillInfoG;
	public Button roleUpBtn;
	private Button roleToMaxBtn;
	public Button skillUpBtn;
	private Button infoBtn;
	private Button leftArrowBtn;
	private Button rightArrowBtn;
	private Button fightBtn;
	private Group roleUpBtnG;
	private HorizontalGroup roleIconG;
	private Image choosenIcon;
	private Group lvG;
	private TTFLabelStyle lvStyle;
	private Group danmuG;
	private TTFLabelStyle hp_atk_style;
	private TTFLabelStyle skillNameStyle;
	private TTFLabelStyle skillDescStyle;
	private Group skillG;
	/**
	 * False from initPosafterEnter or rightOut until the final action of rightIn runs; the screen
	 * listener, every RoleIcon listener and the info dialog's close button all read it.
	 */
	private boolean canTouch;
	/**
	 * Cost row for the current role level, cached by roleLvUpdate so that touchUp can charge the
	 * price shown on roleUpBtn.
	 */
	private UpUse roleUpUse;
	/**
	 * Cost row for the current skill level, cached by skillUpdate for the skill upgrade click.
	 */
	private UpUse skillUpUse;
	/**
	 * Recomputed from RoleManager in arrowDeal and cleared by unlockRole; every panel builder
	 * branches on it.
	 */
	private boolean isLock;
	private int roleId;// 当前选中的角色id
	/**
	 * Number of rows in role.json; role ids run from 1 to roleNum, the icons are named role_1 to
	 * role_N, and the arrows wrap inside that range.
	 */
	private int roleNum;
	/**
	 * Stays 0 until the first switch; roleIconUpdate checks for a value above 0 to choose between
	 * animating two icons and setting the initial scale directly.
	 */
	private int lastRoleId;
	private Role roleInfo;
	public TopW topW;
	@Override
	public void show() {
		this.setUsePolygonBatch(true);
		super.show();
		// Counted on each entry so that afterTrans can offer the gift on every third visit.
		intoNum++;

		lvStyle = new TTFLabelStyle(22, Color.valueOf("fffa7d"), 1.5f, Color.valueOf("22659c"));
		hp_atk_style = new TTFLabelStyle(20, Color.WHITE, 1.5f, Color.valueOf("22659c"));
		skillNameStyle = new TTFLabelStyle(22, Color.WHITE, 1.5f, Color.valueOf("d84e01"));
		// Skill descriptions share the attack/HP label style object rather than getting a style of
		// their own.
		skillDescStyle = hp_atk_style;

		Image bg = new Image(JAsset.getInstance().getTexture("roleRes/bg.jpg"));
		mainStage.addActor(bg);

		topW = new RoleTopW();
		mainStage.addActor(topW);

		// Must be set before the icon loop below and before any arrow wrap-around.
		roleNum = getRoleNum();

		Image stone = new Image(JAsset.getInstance().getTexture("roleRes/stone.png"));
		stone.setPosition(96, 130);
		mainStage.addActor(stone);

		SpineSkel stoneSpine = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/role/juese_daiji.atlas"),
				"animation", true, 248, 230);
		mainStage.addActor(stoneSpine);

		new Image(JAsset.getInstance().getTexture("roleRes/stoneLine.png")).setPosition(44, 105).addTo(mainStage);

		roleG = new Group();
		mainStage.addActor(roleG);

		roleIconG = new HorizontalGroup();
		roleIconG.space(8);
		mainStage.addActor(roleIconG);
		// One icon per role id, starting at 1 to match the table ids that findActor("role_" + id)
		// looks up later.
		for (int i = 1; i <= roleNum; i++) {
			RoleIcon roleIcon = new RoleIcon(i);
			roleIcon.addTo(roleIconG);
		}
		// The horizontal group is given its preferred size so that Align.center really centres the
		// row on (244, 56); validate() lays out the children right away, so icon positions are
		// final when roleIconUpdate converts them for choosenIcon during this same show().
		roleIconG.setSize(roleIconG.getPrefWidth(), roleIconG.getPrefHeight());
		roleIconG.setPosition(244, 56, Align.center);
		roleIconG.validate();

		choosenIcon = new Image(JAsset.getInstance().getTexture("roleRes/choosenIcon.png"));
		// The highlight sits on top of the icons; disabling touch on it keeps taps going through
		// to the RoleIcon underneath.
		choosenIcon.setTouchable(Touchable.disabled);
		mainStage.addActor(choosenIcon);

		roleInfoG = new Group();
		mainStage.addActor(roleInfoG);

		new Image(JAsset.getInstance().getTexture("roleRes/lvBg.png")).setPosition(457, 210).addTo(roleInfoG);

		new Image(JAsset.getInstance().getTexture("roleRes/danmuBg.png")).setPosition(468, 307).addTo(roleInfoG);

		// The clip rectangle matches danmuG's bounds, so whatever Hero_show draws outside the 468
		// x 158 box is cut off.
		Rectangle rectangle = new Rectangle(463, 311, 468, 158);
		ClipGroup clipGroup = new ClipGroup(rectangle);
		roleInfoG.addActor(clipGroup);

		danmuG = new Group();
		// Transform is enabled so that the group's own scale and position are applied when its
		// children are drawn.
		danmuG.setTransform(true);
		danmuG.setBounds(463, 311, 468, 158).setScale(1f);
		clipGroup.addActor(danmuG);

		// lvG is created here but added only after the two progress-bar backgrounds, so the bars
		// and labels it holds draw on top of them.
		lvG = new Group();

		new Image(JAsset.getInstance().getTexture("common/proc_bg.png")).setPosition(547, 255).addTo(roleInfoG);
		new Image(JAsset.getInstance().getTexture("common/proc_bg.png")).setPosition(547, 220).addTo(roleInfoG);
		roleInfoG.addActor(lvG);

		new Image(JAsset.getInstance().getTexture("txt/roleLv.png")).setPosition(480, 283).addTo(roleInfoG);
		new Image(JAsset.getInstance().getTexture("txt/atkIcon.png")).setPosition(519, 266, Align.center).addTo(roleInfoG);
		new Image(JAsset.getInstance().getTexture("txt/hpIcon.png")).setPosition(519, 232, Align.center).addTo(roleInfoG);

		skillInfoG = new Group();
		mainStage.addActor(skillInfoG);

		new Image(JAsset.getInstance().getTexture("roleRes/skillBg.png")).setPosition(455, 85).addTo(skillInfoG);
		new Image(JAsset.getInstance().getTexture("roleRes/skillNameBg.png")).setPosition(568, 161).addTo(skillInfoG);

		skillG = new Group();
		skillInfoG.addActor(skillG);

		infoBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("roleRes/i.png"));
		infoBtn.setPosition(358, 384);
		mainStage.addActor(infoBtn);
		infoBtn.addListener(this);

		leftArrowBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warLeftBtn.png"));
		leftArrowBtn.setPosition(53, 255);
		leftArrowBtn.addListener(this);
		mainStage.addActor(leftArrowBtn);

		// The right arrow reuses the left arrow texture, mirrored horizontally through a flipped
		// region.
		TextureRegion region = new TextureRegion(JAsset.getInstance().getTexture("common/warLeftBtn.png"));
		region.flip(true, false);
		rightArrowBtn = new ColorChangeBtn(region);
		rightArrowBtn.setPosition(400, 255);
		rightArrowBtn.addListener(this);
		mainStage.addActor(rightArrowBtn);

		roleUpBtnG = new Group();
		mainStage.addActor(roleUpBtnG);

		// Opening the screen always starts on the role currently set as main hero.
		roleId = RoleManager.getInst().getMainHeroId();
		// Panels are filled first, then moved off-screen by initPosafterEnter, then slid in by
		// rightIn; this order leaves canTouch false until the slide-in finishes.
		arrowDeal();

		initPosafterEnter();
		rightIn();
	}

	/**
	 * On every third entry, once intoNum is reset, the gift dialog is offered only if role 4 is
	 * still locked and the roleUpgrade teaching is not running. The success callback removes the
	 * lock overlay from the role_4 icon. The counter goes back to zero even when the dialog is not
	 * shown.
	 */
	public void afterTrans() {
		super.afterTrans();
		if (intoNum >= 3) {
			intoNum = 0;
			if (!RoleManager.getInst().isUnlocked(4) &&  !Teach.getInstance().isTeach(TeachKind.roleUpgrade)) {
				NextOpt succOpt = new NextOpt() {
					public void nextDone() {
						RoleIcon icon = roleIconG.findActor("role_" + 4);
						icon.unlock();
					}
				};
				MyDialog.getInst().show(new GiftD(PayType.gift_28, succOpt, null));
			}
		}
	}

	/**
	 * Places the info and skill panels 500 px to the right and the button bar 80 px down, ready
	 * for rightIn, and blocks input until the slide completes.
	 */
	private void initPosafterEnter() {
		roleInfoG.setPosition(500, 0);
		skillInfoG.setPosition(500, 0);
		roleUpBtnG.setPosition(0, -80);
		canTouch = false;
	}

	/**
	 * The three slides are staggered: the info panel moves during 0 to 0.15 s, the skill panel
	 * during 0.15 to 0.35 s, and the button bar during 0.3 to 0.5 s. Touches are enabled only by
	 * the run action that follows the button bar's move, so input returns at about 0.5 s.
	 */
	private void rightIn() {
		roleInfoG.addAction(Actions.moveTo(0, 0, 0.15f, Interpolation.sineOut));
		skillInfoG.addAction(Actions.delay(0.15f, Actions.moveTo(0, 0, 0.2f, Interpolation.sineOut)));
		roleUpBtnG.addAction(Actions.sequence(Actions.delay(0.3f, Actions.moveTo(0, 0, 0.2f, Interpolation.sineOut)), Actions.run(new Runnable() {
			public void run() {
				canTouch = true;
			}
		})));
	}

	/**
	 * Mirrors rightIn with ease-in slides back off-screen. Callers have already changed roleId,
	 * and the panels are rebuilt for the new role by arrowDeal only in the closing run action,
	 * after the button bar is hidden, so the content is never seen changing. That action then
	 * chains straight into rightIn.
	 */
	private void rightOut() {
		canTouch = false;
		roleInfoG.addAction(Actions.moveTo(500, 0, 0.15f, Interpolation.sineIn));
		skillInfoG.addAction(Actions.delay(0.15f, Actions.moveTo(500, 0, 0.2f, Interpolation.sineIn)));
		roleUpBtnG.addAction(Actions.sequence(Actions.delay(0.3f, Actions.moveTo(0, -80, 0.2f, Interpolation.sineIn)), Actions.run(new Runnable() {
			public void run() {
				arrowDeal();
				rightIn();
			}
		})));
	}

	/**
	 * isLock and roleInfo must be set first, because every update method below reads them;
	 * roleBigShowUpdate in turn uses isLock to choose the fight button state.
	 */
	private void arrowDeal() {
		isLock = !RoleManager.getInst().isUnlocked(roleId);
		roleInfo = TableManager.getInstance().getData("json_file/role.json", roleId, Role.class);
		roleBigShowUpdate();
		roleIconUpdate();
		danmuUpdate();
		roleLvUpdate();
		skillUpdate();
	}

	// 技能的图标，等级，强化描述
	private void skillUpdate() {
		// Clearing also drops the old skillUpBtn actor; a new one is created below only when the
		// skill can still level up.
		skillG.clear();
		Skill skillInfo = TableManager.getInstance().getData("json_file/activeSkill.json", roleInfo.getActiveSkill(), Skill.class);
		new SkillIcon(skillInfo.getId()).setPosition(468, 101).addTo(skillG);
		TTFLabel nameL = new TTFLabel(skillInfo.getName(), skillNameStyle);
		nameL.setPosition(637, 169, Align.bottom).addTo(skillG);

		if (!isLock) {
			// For an unlocked role the level comes from SkillManager; at the table's max level the
			// panel shows "MAX" plus a max-level image and adds no upgrade button.
			int skillLv = SkillManager.getInst().getObj(skillInfo.getId()).getLv();
			TTFLabel descL = new TTFLabel(skillInfo.getDecs(skillLv), skillDescStyle);
			descL.setWidth(235);
			descL.setWrap(true);
			descL.setHeight(descL.getPrefHeight());
			descL.setPosition(571, 161, Align.topLeft).addTo(skillG);

			if (skillLv == skillInfo.getMaxLv()) {
				TTFLabel lvL = new TTFLabel("MAX", skillDescStyle);
				lvL.setPosition(518, 107, Align.center).addTo(skillG);
				new Image(JAsset.getInstance().getTexture("txt/skillMaxTxt.png")).setPosition(869, 148, Align.center).addTo(skillG);
			} else {
				TTFLabel lvL = new TTFLabel("Lv." + skillLv, skillDescStyle);
				lvL.setPosition(518, 107, Align.center).addTo(skillG);
				
				// The cost row is keyed by the current skill level. Coins win when up_coin > 0,
				// and diamonds are used only when up_coin is 0; for example, a row with up_coin
				// 500 gives the 24 x 27 coin icon and the text "500". The click handler applies
				// the same order.
				skillUpUse = TableManager.getInstance().getData("json_file/resUse_skill.json", skillLv, UpUse.class);
				float iconW = 0;
				float iconH = 0;
				String iconPath = null;
				String priceTxt = null;
				if (skillUpUse.getUp_coin() > 0) {
					iconPath = "common/coinBg.png";
					iconW = 24;
					iconH = 27;
					priceTxt = String.valueOf(skillUpUse.getUp_coin());

				} else if (skillUpUse.getUp_dia() > 0) {
					iconPath = "common/mjsBg.png";
					iconW = 31;
					iconH = 30;
					priceTxt = String.valueOf(skillUpUse.getUp_dia());
				}
				skillUpBtn = ButtonUtil.geneBtn("common/btnGreen.png", 119, 69, 3, iconPath, iconW, iconH, priceTxt,
						new TTFLabelStyle(21, Color.WHITE, 2, Color.valueOf("299005")), 60, 48,
						"txt/skillUpTxt.png", 60, 25, 0, 0);
				skillUpBtn.setPosition(809, 109).addTo(skillG);
				skillUpBtn.addListener(this);
			}

		} else {
			// Locked roles show the description at the skill's initial level, in a wider 350 px
			// box because no upgrade button takes up room.
			int skillLv = skillInfo.getInitLv();
			TTFLabel descL = new TTFLabel(skillInfo.getDecs(skillLv), skillDescStyle);
			descL.setWidth(350);
			descL.setWrap(true);
			descL.setHeight(descL.getPrefHeight());
			descL.setPosition(571, 161, Align.topLeft).addTo(skillG);
		}

	}

	// 角色等级
	private void roleLvUpdate() {
		lvG.clear();
		int lv;
		// A locked role is shown at its table starting level rather than a saved one.
		if (!isLock) {
			lv = RoleManager.getInst().getObj(roleId).getLv();
		} else {
			lv = roleInfo.getInit_lv();
		}
		// toMax is the top level. The stats row at toMax gives the full-bar values each ImgCut is
		// built with, and the current level's atk and hp are then passed to setRegion.
		int toMax = roleInfo.getToMax();
		LVProperty roleMaxLvProperty = TableManager.getInstance().getData("json_file/role_lv_" + roleId + ".json", toMax, LVProperty.class);
		int maxAtk = roleMaxLvProperty.getAtk();
		int maxHp = roleMaxLvProperty.getHp();

		LVProperty roleLvProperty = TableManager.getInstance().getData("json_file/role_lv_" + roleId + ".json", lv, LVProperty.class);
		int atk = roleLvProperty.getAtk();
		int hp = roleLvProperty.getHp();

		// A missing row for lv + 1 means the role is at its last level; this null check picks both
		// the MAX labels and the to-max text in place of the buy buttons.
		LVProperty nextLvProperty = TableManager.getInstance().getData("json_file/role_lv_" + roleId + ".json", lv + 1, LVProperty.class);

		TTFLabel lvL = new TTFLabel("Lv." + lv + "/" + toMax, lvStyle);
		lvL.setPosition(607, 283);
		lvG.addActor(lvL);

		ImgCut atkCut = new ImgCut(JAsset.getInstance().getTexture("common/front_yellow.png"), maxAtk, true);
		atkCut.setPosition(549, 257).addTo(lvG);
		atkCut.setRegion(atk);

		ImgCut hpCut = new ImgCut(JAsset.getInstance().getTexture("common/front_red.png"), maxHp, true);
		hpCut.setPosition(549, 222).addTo(lvG);
		hpCut.setRegion(hp);

		if (nextLvProperty == null) {
			TTFLabel atkL = new TTFLabel(atk + "[#6cff00]（MAX）[]", hp_atk_style);
			atkL.markupEnabled(true);
			atkL.setPosition(805, 256);
			lvG.addActor(atkL);

			TTFLabel hpL = new TTFLabel(hp + "[#6cff00]（MAX）[]", hp_atk_style);
			hpL.markupEnabled(true);
			hpL.setPosition(805, 217);
			lvG.addActor(hpL);
		} else {
			// The edge caps sit 3 px in from the right end of each bar.
			new Image(JAsset.getInstance().getTexture("common/egde_yellow.png"))
					.setPosition(atkCut.getX() + atkCut.getWidth() - 3, 251).addTo(lvG);
			new Image(JAsset.getInstance().getTexture("common/edge_red.png")).setPosition(hpCut.getX() + hpCut.getWidth() - 3, 215)
					.addTo(lvG);

			if (!isLock) {
				int atk_next = nextLvProperty.getAtk();
				// Shows the gain to the next level in green markup; for example, atk 120 with
				// next-level atk 135 gives "120（+15）".
				TTFLabel atkL = new TTFLabel(atk + "[#6cff00]（+" + (atk_next - atk) + "）[]", hp_atk_style);
				atkL.markupEnabled(true);
				atkL.setPosition(805, 256);
				lvG.addActor(atkL);

				int hp_next = nextLvProperty.getHp();
				TTFLabel hpL = new TTFLabel(hp + "[#6cff00]（+" + (hp_next - hp) + "）[]", hp_atk_style);
				hpL.markupEnabled(true);
				hpL.setPosition(805, 217);
				lvG.addActor(hpL);
			} else {
				TTFLabel atkL = new TTFLabel(atk + "", hp_atk_style);
				atkL.setPosition(805, 256);
				lvG.addActor(atkL);

				TTFLabel hpL = new TTFLabel(hp + "", hp_atk_style);
				hpL.setPosition(805, 217);
				lvG.addActor(hpL);
			}
		}

		// Old buttons are cleared before each rebuild so the bar holds only the buttons for the
		// current state.
		roleUpBtnG.clearChildren();
		if (!isLock) {
			if (nextLvProperty == null) {
				// 文字提示：“角色已满级”
				roleToMaxBtn = new NormalBtn(JAsset.getInstance().getTexture("txt/maxable.png"));
				roleToMaxBtn.setPosition(630, 14).addTo(roleUpBtnG);
				roleToMaxBtn.addListener(this);
				roleToMaxBtn.setTouchable(Touchable.disabled);
			} else {
				// The to-max button shows a fixed price of 200, the same amount touchUp checks and
				// deducts in diamonds.
				roleToMaxBtn = ButtonUtil.geneBtn("common/btnRed.png", 5, "common/mjsBg.png", 36, 35, "200",
						new TTFLabelStyle(24, Color.WHITE, 2, Color.valueOf("e21300")), 77, 47, "txt/toMax.png", 77, 24);

				roleToMaxBtn.setPosition(509, 14).addTo(roleUpBtnG);
				roleToMaxBtn.addListener(this);

				// Cost row keyed by the current role level; coins are used when up_coin > 0,
				// otherwise diamonds, matching the order in touchUp.
				roleUpUse = TableManager.getInstance().getData("json_file/resUse_role.json", lv, UpUse.class);
				if (roleUpUse.getUp_coin() > 0) {
					roleUpBtn = ButtonUtil.geneBtn("common/btnBlue.png", 5, "common/coinBg.png", 26, 31,
							String.valueOf(roleUpUse.getUp_coin()), new TTFLabelStyle(24, Color.WHITE, 2, Color.valueOf("1679cb")),
							77, 47, "txt/up.png", 77, 24);
				} else if (roleUpUse.getUp_dia() > 0) {
					roleUpBtn = ButtonUtil.geneBtn("common/btnBlue.png", 5, "common/mjsBg.png", 36, 35,
							String.valueOf(roleUpUse.getUp_dia()), new TTFLabelStyle(24, Color.WHITE, 2, Color.valueOf("1679cb")),
							77, 47, "txt/up.png", 77, 24);
				}
				roleUpBtn.setPosition(733, 14).addTo(roleUpBtnG);
				roleUpBtn.addListener(this);
			}
		} else {
			// A locked role gets a single unlock button priced from the role table; its icon
			// depends on CostType, and the RMB case uses a text image and leaves the width and
			// height at 0.
			float iconW = 0;
			float iconH = 0;
			String iconPath = null;

			CostType unlock = roleInfo.getUnlock();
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
			roleUpBtn = ButtonUtil.geneBtn("common/btnBg.png", 5, iconPath, iconW, iconH, String.valueOf(roleInfo.getPrice()),
					new TTFLabelStyle(24, Color.WHITE, 2, Color.valueOf("d86b00")), 77, 47, "txt/unlockTxt1.png", 77, 24);
			roleUpBtn.setPosition(630, 14).addTo(roleUpBtnG);
			roleUpBtn.addListener(this);
		}

	}

	// 弹幕展示拖尾
	private void danmuUpdate() {
		danmuG.clear();
		new Hero_show(roleId).setPosition(50, 12).addTo(danmuG);
	}

	private void roleIconUpdate() {
		// After a switch the previous icon shrinks by 0.1 and the new one grows by 0.1 over 0.2 s;
		// on the first call the icon is set straight to 1.1. If the same icon is picked again,
		// both actions land on it and cancel out.
		RoleIcon icon = roleIconG.findActor("role_" + roleId);
		if (lastRoleId > 0) {
			RoleIcon lastIcon = roleIconG.findActor("role_" + lastRoleId);
			lastIcon.addAction(Actions.scaleBy(-0.1f, -0.1f, 0.2f));
			icon.addAction(Actions.scaleBy(0.1f, 0.1f, 0.2f));
		} else
			icon.setScale(1.1f);
		// Button.point is a shared static vector, used here as scratch space to turn the icon's
		// local position into stage coordinates; the highlight is bottom-right aligned 10 px past
		// the icon's unscaled right edge.
		Button.point.set(icon.getX(), icon.getY());
		roleIconG.localToStageCoordinates(Button.point);
		choosenIcon.setPosition(Button.point.x + icon.getWidth() + 10, Button.point.y, Align.bottomRight);
	}

	private void roleBigShowUpdate() {
		// Clearing roleG also takes the previous fight button off the stage before fightBtnDeal
		// makes a new one.
		roleG.clear();

		new Image(JAsset.getInstance().getTexture("txt/roleName" + roleId + ".png")).setPosition(248, 448, Align.center).addTo(roleG);

		new Image(JAsset.getInstance().getTexture("roleRes/role" + roleId + ".png")).setPosition(245, 172, Align.bottom).addTo(roleG);

		fightBtnDeal();
	}

	// 出战按钮
	private void fightBtnDeal() {
		// State 1 means locked, 2 means unlocked but not the main hero, and 3 means the current
		// main hero; 1 and 3 get a button that cannot be touched.
		int state;
		if (isLock)
			state = 1;
		else {
			int mainFightRole = RoleManager.getInst().getMainHeroId();
			if (roleId == mainFightRole)
				state = 3;
			else
				state = 2;
		}
		// Removing the old button matters because touchUp calls fightBtnDeal directly, without
		// clearing roleG first.
		if (fightBtn != null) {
			fightBtn.remove();
			fightBtn = null;
		}
		if (state == 3) {
			fightBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("roleRes/fightBg.png"));
			new Image(JAsset.getInstance().getTexture("txt/chuzhanzhong.png")).setPosition(fightBtn.getWidth() / 2, 5, Align.bottom)
					.addTo(fightBtn);
			fightBtn.setTouchable(Touchable.disabled);
		} else if (state == 2 || state == 1) {
			fightBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("roleRes/notFightBg.png"));
			new Image(JAsset.getInstance().getTexture("txt/chuzhan.png")).setPosition(fightBtn.getWidth() / 2, 5, Align.bottom)
					.addTo(fightBtn);
			if (state == 1)
				fightBtn.setTouchable(Touchable.disabled);
		}
		fightBtn.setPosition(248, 166, Align.center).addTo(roleG);
		fightBtn.addListener(this);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Touches are refused while canTouch is false, which keeps taps out during the slide
		// animations.
		return canTouch;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == leftArrowBtn) {
			SoundUtil.playSound("click");
			// The arrows wrap around: with 4 roles, left from role 1 goes to role 4, and right
			// from role 4 goes to role 1.
			lastRoleId = roleId;
			if (roleId == 1)
				roleId = roleNum;
			else
				roleId--;
			rightOut();
		} else if (actor == rightArrowBtn) {
			SoundUtil.playSound("click");
			lastRoleId = roleId;
			if (roleId == roleNum)
				roleId = 1;
			else
				roleId++;
			rightOut();
		} else if (actor == roleUpBtn) {
			// 点击角色升级或解锁
			if (isLock) {
				// Unlocking charges the table price: coins or diamonds are checked, deducted, and
				// the top widget is refreshed (0 for coins, 1 for diamonds) before unlockRole. If
				// funds are short, the coin purchase dialog or gift_18 opens instead. RMB goes
				// through setPay, whose callback either unlocks or shows text row 1 of
				// jazeDic.json.
				SoundUtil.playSound("lock_buy");
				CostType unlockType = roleInfo.getUnlock();
				int price = roleInfo.getPrice();
				switch (unlockType) {
				case coin:
					if (TokenManager.getInst().isEnoughCoin(price)) {
						TokenManager.getInst().addCoin(-price);
						topW.updateUIData(0);
						unlockRole();
					} else {
						MyDialog.getInst().show(new CoinbuyD());
					}
					break;

				case diamond:
					if (TokenManager.getInst().isEnoughDiamond(price)) {
						TokenManager.getInst().addDiamond(-price);
						topW.updateUIData(1);
						unlockRole();
					} else {
						MyDialog.getInst().show(new GiftD(PayType.gift_18));
					}
					break;

				case RMB:
					PayType payType = null;// 支付参数
					setPay(payType, new IPayDeal() {
						public void payDeal(boolean b) {
							if (b) {
								unlockRole();
							} else {
								InfoToast.show(TableManager.getInstance().getData("json_file/jazeDic.json", 1, Dictionary.class)
										.getText());
							}
						}
					});
					break;
				default:
					break;
				}

			} else {
				// While the roleUpgrade teaching is running, the level-up is applied without
				// charging and the teaching advances to its next step.
				if (Teach.getInstance().isTeach(TeachKind.roleUpgrade)) {
					upRole();
					Teach.getInstance().show(TeachKind.roleUpgrade);
				} else {
					// The coin price is checked first, and diamonds are used only when up_coin is
					// 0; a row with both at 0 does nothing.
					int up_coin = roleUpUse.getUp_coin();
					if (up_coin > 0) {
						if (TokenManager.getInst().isEnoughCoin(up_coin)) {
							TokenManager.getInst().addCoin(-up_coin);
							topW.updateUIData(0);
							upRole();
						} else
							MyDialog.getInst().show(new CoinbuyD());
					} else {
						int up_dia = roleUpUse.getUp_dia();
						if (up_dia > 0) {
							if (TokenManager.getInst().isEnoughDiamond(up_dia)) {
								TokenManager.getInst().addDiamond(-up_dia);
								topW.updateUIData(1);
								upRole();
							} else
								MyDialog.getInst().show(new GiftD(PayType.gift_18));
						}
					}
				}
			}
		} else if (actor == roleToMaxBtn) {
			// Maxing out always costs 200 diamonds, matching the label built in roleLvUpdate.
			if (TokenManager.getInst().isEnoughDiamond(200)) {
				TokenManager.getInst().addDiamond(-200);
				topW.updateUIData(1);
				maxRole();
			} else
				MyDialog.getInst().show(new GiftD(PayType.gift_18));
		} else if (actor == skillUpBtn) {
			// 点击技能强化按钮
			if (Teach.getInstance().isTeach(TeachKind.roleUpgrade)) {
				// Same teaching bypass as the role upgrade: free skill level, then the roleUpgrade
				// teaching advances.
				upSkill();
				Teach.getInstance().show(TeachKind.roleUpgrade);
			} else {
				int up_coin = skillUpUse.getUp_coin();
				if (up_coin > 0) {
					if (TokenManager.getInst().isEnoughCoin(up_coin)) {
						TokenManager.getInst().addCoin(-up_coin);
						topW.updateUIData(0);
						upSkill();
					} else {
						MyDialog.getInst().show(new CoinbuyD());
					}
				} else {
					int up_dia = skillUpUse.getUp_dia();
					if (up_dia > 0) {
						if (TokenManager.getInst().isEnoughDiamond(up_dia)) {
							TokenManager.getInst().addDiamond(-up_dia);
							topW.updateUIData(1);
							upSkill();
						} else {
							MyDialog.getInst().show(new GiftD(PayType.gift_18));
						}
					}
				}
			}
		} else if (actor == fightBtn) {
			// Nothing happens if the role is already the main hero. Otherwise the main hero
			// changes, the voice for roles 1 to 4 plays, and the fight button is rebuilt so it
			// shows state 3.
			int lastFightRole = RoleManager.getInst().getMainHeroId();//获取上场的人物
			if (lastFightRole != roleId) {
				RoleManager.getInst().setMainHeroId(roleId);
				// 播放角色语音
				switch (roleId) {
				case 1:
					SoundUtil.playSound("gameRoleStart1");
					break;
				case 2:
					SoundUtil.playSound("gameRoleStart2");
					break;
				case 3:
					SoundUtil.playSound("gameRoleStart3");
					break;
				case 4:
					SoundUtil.playSound("gameRoleStart4");
					break;

				default:
					break;
				}
				fightBtnDeal();
			}
		} else if (actor == infoBtn) {
			SoundUtil.playSound("click");
			MyDialog.getInst().show(roleInfoD());
		}
	}

	/**
	 * Adds one level to the role's active skill; skillUpdate then reads the new level and its cost
	 * row, or shows MAX.
	 */
	private void upSkill() {
		SoundUtil.playSound("upgrade");
		SkillManager.getInst().addLv(roleInfo.getActiveSkill(), 1);
		skillUpdate();
		UmengUtil.OnEvent(UmengUtil.role_upSkill);
	}

	/**
	 * Sets the role to the lv of the last row in its role_lv table, plays the level-up animation
	 * at (248, 168), and rebuilds the level panel, which then takes the max-level branch.
	 */
	private void maxRole() {
		mainStage.addActor(new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/role/juese_shengji.atlas"), "animation", false, 248, 168));
		SoundUtil.playSound("upgrade");
		Array<LVProperty> lvList = TableManager.getInstance().getDataList("json_file/role_lv_" + roleId + ".json", LVProperty.class);
		LVProperty lastLv = lvList.get(lvList.size - 1);
		RoleManager.getInst().setLv(roleId, lastLv.getLv());
		roleLvUpdate();

		UmengUtil.OnEvent(UmengUtil.role_oneKeyMax);
	}

	/**
	 * Adds one level through RoleManager; roleLvUpdate then reloads the stats, the next-level gain
	 * and the cost row for the new level.
	 */
	private void upRole() {
		mainStage.addActor(new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/role/juese_shengji.atlas"), "animation", false, 248, 168));
		SoundUtil.playSound("upgrade");
		RoleManager.getInst().addLv(roleId, 1);
		roleLvUpdate();
		UmengUtil.OnEvent(UmengUtil.role_uplevel);
	}

	private int getRoleNum() {
		return TableManager.getInstance().getDataList("json_file/role.json", Role.class).size;
	}

	/**
	 * Registers a fresh RoleData for the role, clears isLock, and rebuilds the portrait (so the
	 * fight button moves to state 2), the icon lock, the level panel and the skill panel. The
	 * danmu view does not depend on the lock, so it is left alone.
	 */
	private void unlockRole() {
		RoleData newRoleData = new RoleData();
		RoleManager.getInst().unlock(roleId, newRoleData);
		isLock = false;
		roleBigShowUpdate();
		RoleIcon icon = roleIconG.findActor("role_" + roleId);
		icon.unlock();
		roleLvUpdate();
		skillUpdate();

		UmengUtil.OnEvent(UmengUtil.unlock_role);
	}

	/**
	 * Builds a 960 x 540 group for MyDialog showing the role icon, name, property and baby text,
	 * the switch-skill description at level 0, and a wrapped description. Its close button
	 * dismisses the dialog, and like the screen it only accepts a press while canTouch is true.
	 */
	private Group roleInfoD() {
		Group group = new Group();
		group.setSize(960, 540);

		// 背景
		new NineImg(1).setBounds(228, 138, 504, 301).addTo(group);
		new NineImg(3).setBounds(238, 152, 484, 242).addTo(group);

		new Image(JAsset.getInstance().getTexture("common/titleBgGray.png")).setPosition(362, 392).addTo(group);
		new Image(JAsset.getInstance().getTexture("txt/infoTitle.png")).setPosition(428, 396).addTo(group);

		Image role = new Image(JAsset.getInstance().getTexture(JUtil.concat("roleRes/roleIconBg.png")));
		role.setPosition(305, 328, Align.center).addTo(group);
		Image icon = new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", roleId, ".png")));
		icon.setPosition(305, 328, Align.center).addTo(group);

		new Image(JAsset.getInstance().getTexture(JUtil.concat("txt/roleName", roleId, ".png"))).setPosition(391, 366, Align.center)
				.addTo(group);
		new Image(JAsset.getInstance().getTexture(JUtil.concat("txt/roleDescPrefix.png"))).setPosition(356, 283).addTo(group);

		TTFLabelStyle style = new TTFLabelStyle(18, Color.valueOf("275dcd"));
		TTFLabel propL = new TTFLabel(roleInfo.getProperty(), style);
		propL.setPosition(448, 330).addTo(group);

		TTFLabel babyL = new TTFLabel(roleInfo.getBaby(), style);
		babyL.setPosition(448, 305).addTo(group);

		Skill switchSkill = TableManager.getInstance().getData("json_file/switchSkill.json", roleInfo.getSwitchSkill(), Skill.class);
		TTFLabel skillDesc = new TTFLabel(switchSkill.getDecs(0), style);
		skillDesc.setWidth(250);
		skillDesc.setWrap(true);
		skillDesc.setHeight(skillDesc.getPrefHeight());
		skillDesc.setPosition(448, 300, Align.topLeft).addTo(group);

		Image jianjieBg = new Image(JAsset.getInstance().getTexture("common/failedD_tipsBg.png"));
		jianjieBg.setBounds(253, 232, 453, 28).addTo(group);

		Image jianjie = new Image(JAsset.getInstance().getTexture("txt/jianjie.png"));
		jianjie.setPosition(444, 235).addTo(group);
		String decs = roleInfo.getDecs();
		TTFLabel desc = new TTFLabel(decs, new TTFLabelStyle(18, Color.valueOf("556776")));
		desc.setWidth(450);
		desc.setWrap(true);
		desc.setHeight(desc.getPrefHeight());
		desc.setPosition(255, 224, Align.topLeft).addTo(group);

		Button btn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
		btn.setBounds(692, 404, 39, 39).addTo(group);
		btn.addListener(new Button.InputListenerEx() {

			@Override
			public void touchUp(Actor actor, float x, float y, int pointer) {
				MyDialog.getInst().dismiss();
			}

			@Override
			public boolean touchDown(Actor actor, float x, float y, int pointer) {
				if (canTouch) {
					SoundUtil.playSound("click");
					return true;
				} else {
					return false;
				}
			}
		});
		return group;
	}

	/**
	 * Transform and a centred origin let the scale actions in roleIconUpdate grow the icon around
	 * its middle. The lock image exists only for roles that were locked when the icon was built,
	 * and the name role_<id> is the key that findActor uses.
	 */
	private class RoleIcon extends Group {
		private Image lockImg;

		public RoleIcon(final int roleId) {
			this.setTransform(true);

			boolean unlocked = RoleManager.getInst().isUnlocked(roleId);
			Image bg = new Image(JAsset.getInstance().getTexture("roleRes/roleIconBg.png"));
			addActor(bg);
			setSize(bg.getWidth(), bg.getHeight());

			Image icon = new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", roleId, ".png")));
			icon.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
			addActor(icon);

			setOrigin(Align.center);

			if (!unlocked) {
				lockImg = new Image(JAsset.getInstance().getTexture("common/lock.png"));
				lockImg.setBounds(55, 2, 45, 54).addTo(this);
			}

			setName("role_" + roleId);

			this.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (!canTouch)
						return false;
					SoundUtil.playSound("click");
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					// Outer fields are written through RoleScreen.this because the constructor
					// parameter roleId hides the screen's field; the previous id is stored before
					// the new one is set.
					lastRoleId = RoleScreen.this.roleId;
					RoleScreen.this.roleId = roleId;
					rightOut();
				}

			});

		}

		/**
		 * Expects the icon to have been built locked, since lockImg is created only in that case.
		 */
		public void unlock() {
			lockImg.remove();
			lockImg = null;
		}
	}

	@Override
	public void hide() {
		super.hide();
		MfsvFac.clear();
	}
}
