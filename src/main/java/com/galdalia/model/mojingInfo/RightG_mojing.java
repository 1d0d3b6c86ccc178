/*
 * Shows a slide-out side panel for the selected mojing card: its level, the materials the next
 * level needs, attack progress, fit role, fit skill and the upgrade buttons. The constructor
 * builds the fixed frame once. updateUI rebuilds everything inside updateG from the card's level
 * in MojingManager and the level tables, and it also runs updateFitState and updateBtn. touchUp
 * handles three buttons: the slide toggle, the one-key max (200 diamonds) and the single level-up
 * (coin or diamond plus materials). lvProp and roleUpUse are set during updateUI, and matJudge and
 * touchUp read them, so the costs charged are always those of the last rebuild.
 */
package com.galdalia.model.mojingInfo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.dialog.CoinbuyD;
import com.galdalia.model.dialog.GiftD;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.screen.MojingScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.LVProperty;
import com.galdalia.table.parser.Material;
import com.galdalia.table.parser.MojingCard;
import com.galdalia.table.parser.Skill;
import com.galdalia.table.parser.UpUse;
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
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.data.LockObjData;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.teach.Teach;
import com.dravora.PayUtil;
import com.dravora.UmengUtil;

public class RightG_mojing extends Group implements Button.InputListenerEx {

	/**
	 * Cast once at construction, so this panel must be created while a MojingScreen is current, or
	 * a ClassCastException follows.
	 */
	MojingScreen screen = (MojingScreen) GameMain.screen();
	private boolean isShow = true;
	/**
	 * Blocks a second slide while one is running; the Runnable at the end of each slide clears it.
	 */
	private boolean isMove;
	/**
	 * Holds everything that fades when the panel hides; switchBtn is added to this group instead,
	 * so it stays visible and clickable while hidden.
	 */
	Group hideG = new Group();
	private Button switchBtn;
	private TextureRegion btnT;
	/**
	 * Cleared and refilled on every updateUI; only per-card content goes here, while the static
	 * frame lives directly in hideG.
	 */
	Group updateG;
	/**
	 * Row of mj_lv_data for the level shown at the last updateUI; matJudge takes its material
	 * counts from here.
	 */
	private LVProperty lvProp;
	MojingItem item;
	private Image state;
	Button toMaxBtn;
	Button levelUpBtn;
	/**
	 * Only assigned when the card is below max level and its state is not 5, since only then does
	 * a level-up button exist.
	 */
	private UpUse roleUpUse;

	public RightG_mojing() {
		// hideG is added first and updateG last inside it, so the per-card content draws above the
		// frames and title images.
		addActor(hideG);
		NineImg bg = new NineImg(1);
		bg.setPosition(557, 26).setSize(374, 431);
		hideG.addActor(bg);

		new NineImg(6).setPosition(566, 411).setSize(356, 36).addTo(hideG);
		new NineImg(6).setPosition(566, 268).setSize(356, 36).addTo(hideG);

		new Image(JAsset.getInstance().getTexture("txt/mojingUsing.png"))
				.setPosition(745, 429, Align.center).addTo(hideG);
		new Image(JAsset.getInstance().getTexture("txt/noticeProper.png"))
				.setPosition(745, 284, Align.center).addTo(hideG);

		btnT = new TextureRegion(JAsset.getInstance().getTexture(
				"mojingRes/infoHide.png"));
		// The arrow texture starts mirrored and is flipped again after each finished slide, so its
		// direction follows isShow.
		btnT.flip(true, false);
		Image btnTxt = new Image(btnT);
		switchBtn = new ColorChangeBtn(JAsset.getInstance().getTexture(
				"mojingRes/infoShowBtn.png"));
		btnTxt.setPosition(switchBtn.getWidth() / 2 + 7,
				switchBtn.getHeight() / 2, Align.center).addTo(switchBtn);
		switchBtn.setPosition(522, 178).addTo(this);
		switchBtn.addListener(this);

		new Image(JAsset.getInstance().getTexture("txt/mjdj.png"))
				.setPosition(568, 237).addTo(hideG);
		new Image(JAsset.getInstance().getTexture("txt/atkIcon.png"))
				.setPosition(569, 193).addTo(hideG);
		new Image(JAsset.getInstance().getTexture("common/VipjinduBg.png"))
				.setPosition(622, 200).setScaleX(0.5f).addTo(hideG);

		new Image(JAsset.getInstance().getTexture("txt/mjExpInfoBg.png"))
				.setPosition(566, 109).addTo(hideG);

		new Image(JAsset.getInstance().getTexture("roleRes/roleIconBg.png"))
				.setSize(68, 68).setPosition(666, 148, Align.center).addTo(hideG);

		updateG = new Group();
		hideG.addActor(updateG);
	}

	public boolean isShow() {
		return isShow;
	}

	public void updateUI(final MojingItem item) {
		this.item = item;
		updateG.clear();
		// A card with no record in MojingManager is shown and costed as level 1.
		int lv = 1;
		LockObjData obj = MojingManager.getInst().getObj(
				item.getCard().getId());
		if (obj != null) {
			lv = obj.getLv();
		}
		MojingCard card = item.getCard();
		// 等级
		int maxLv = card.getMaxLv();
		String curLv = "";
		// With maxLv 10, level 3 gives "Lv.3" and level 10 gives "Lv.MAX"; any level at or above
		// max shows MAX.
		if (lv < maxLv) {
			curLv = JUtil.concat("Lv.", lv);
		} else {
			curLv = "Lv.MAX";
		}

		// 基础数据
		lvProp = TableManager.getInstance().getData(
				"json_file/mj_lv_data.json", lv,
				LVProperty.class);
		// The three rows are the card's special material, material 1 and material 2, with the same
		// ids and counts that matJudge checks and deducts.
		HorizontalGroup group = new HorizontalGroup();
		group.space(10);
		group.addActor(new MatterialItem(TableManager.getInstance().getData(
				"json_file/material.json", card.getSpecM(),
				Material.class), lvProp.getSpecial()));
		group.addActor(new MatterialItem(TableManager.getInstance().getData(
				"json_file/material.json", 1, Material.class),
				lvProp.getMjs()));
		group.addActor(new MatterialItem(TableManager.getInstance().getData(
				"json_file/material.json", 2,
				Material.class), lvProp.getLs()));
		// Sizing the group to its preferred size lets the centre alignment below place it by its
		// real content.
		group.setSize(group.getPrefWidth(), group.getPrefHeight());
		group.setPosition(740, 358, Align.center).addTo(updateG);

		TTFLabel lvT1 = new TTFLabel(curLv, new TTFLabelStyle(20, Color
				.valueOf("fffa7d"), 2, Color.valueOf("2e5474")));
		lvT1.setPosition(666, 236).addTo(updateG);

		// 攻击力
		LVProperty maxProp = TableManager.getInstance().getData(
				"json_file/mj_lv_data.json", maxLv,
				LVProperty.class);
		// Built with the max-level attack and then given the current attack, so the bar is scaled
		// against the attack at max level.
		ImgCut atkCut = new ImgCut((JAsset.getInstance()
				.getTexture("common/Vipjindu.png")), maxProp.getAtk(),true);
		atkCut.setRegion(lvProp.getAtk());
		atkCut.setScaleX(0.5f).setPosition(624, 202)
				.addTo(updateG);

		String atkStr = "";
		// At max the label reads the attack plus a green MAX tag; otherwise it shows the gain to
		// the next level, e.g. attack 120 with next 135 gives "120（+15）".
		if (lv == maxLv) {
			atkStr = JUtil.concat(lvProp.getAtk(), "[#6cff00]（MAX）[]");
		} else {
			Image head = new Image(JAsset.getInstance().getTexture(
					"common/egde_yellow.png"));
			LVProperty nextProp = TableManager.getInstance().getData(
					"json_file/mj_lv_data.json", lv + 1,
					LVProperty.class);
			// The marker sits at the half-width point of the scaled bar plus a small offset,
			// independent of the current fill.
			head.setPosition(atkCut.getX() + (atkCut.getWidth() * 0.5f) - 2,
					195).addTo(updateG);
			atkStr = JUtil.concat(lvProp.getAtk(), "[#6cff00]（+",
					(nextProp.getAtk() - lvProp.getAtk()), "）[]");
		}
		TTFLabel curNum = new TTFLabel(atkStr, new TTFLabelStyle(20,
				Color.WHITE, 1.5f, Color.valueOf("22659c")));
		curNum.markupEnabled(true);
		curNum.setPosition(822, 199).addTo(updateG);

		int roleId = card.getFitRole();
		//确认头像的id,[1-4]，>4为未知
		Image roleIcon = null;
		// Role ids above 4 get the unknown icon; id 3 loads icon/heroIcon/roleIcon3.png.
		if (roleId > 4) {
			roleIcon = new Image(JAsset.getInstance().getTexture(
					"icon/heroIcon/roleIconUnknow.png"));
		} else {
			roleIcon = new Image(JAsset.getInstance().getTexture(
					JUtil.concat("icon/heroIcon/roleIcon", roleId, ".png")));
		}

		roleIcon.setSize(61, 61).setPosition(666, 148, Align.center)
				.addTo(updateG);

		Skill fts = TableManager.getInstance().getData(
				"json_file/fitSkill.json", card.getFitSkill(),
				Skill.class);
		TTFLabel descStr = new TTFLabel(fts.getDecs(1),
				new TTFLabelStyle(18, Color.valueOf("b5b6a1")));
		descStr.setWrap(true);
		// Wrapping needs a width before the preferred height is read, so the width is set first.
		descStr.setWidth(150).setHeight(descStr.getPrefHeight());
		descStr.setPosition(794, 144, Align.center).addTo(updateG);
		// Both helpers add actors to updateG, so they must run after the clear above.
		updateFitState(item);
		updateBtn(item);
	}

	public void updateFitState(MojingItem item) {
		// Removes the previous status image so repeated calls do not stack images.
		if (state != null && state.hasParent()) {
			state.remove();
		}
		// States 5 and 6 always show wjh; other states show yjh only when the card's fit role is
		// the current main hero.
		if (item.getState() == 5
				|| item.getState() == 6) {
			state = new Image(JAsset.getInstance().getTexture("txt/wjh.png"));
		} else {
			if (item.getCard().getFitRole() != RoleManager.getInst()
					.getMainHeroId()) {
				state = new Image(JAsset.getInstance().getTexture(
						"txt/wjh.png"));
			} else {
				state = new Image(JAsset.getInstance()
						.getTexture("txt/yjh.png"));
			}
		}
		state.setPosition(665, 116, Align.center).addTo(updateG);
	}
	public void updateBtn(final MojingItem item){
		// A card in state 5 gets no buttons at all.
		if(item.getState() != 5){
			int lv = 1;
			LockObjData obj = MojingManager.getInst().getObj(item.getCard().getId());
			if (obj != null) {
				lv = obj.getLv();
			}
			// At max level only a disabled marker is shown, so neither button can fire.
			if(lv == item.getCard().getMaxLv()){
				toMaxBtn = new NormalBtn(JAsset.getInstance().getTexture("txt/maxable.png"));
				toMaxBtn.setPosition(663, 37).addTo(updateG);
				toMaxBtn.setTouchable(Touchable.disabled);
			}else{
				// The "200" on the label is only text; touchUp separately charges 200 diamonds, so
				// the two must be kept in step.
				toMaxBtn = ButtonUtil.geneBtn("common/btnRed.png", 5, "common/mjsBg.png",36,35, "200",
						new TTFLabelStyle(24,Color.WHITE,2,Color.valueOf("e21300")), 77, 47, "txt/toMax.png",77,24);
				toMaxBtn.setPosition(572, 37).addTo(updateG);
				toMaxBtn.addListener(this);
				// Cost row of resUse_role for the current level; a coin cost takes priority, and a
				// diamond cost is used only when the coin cost is zero.
				roleUpUse = TableManager.getInstance().getData("json_file/resUse_role.json", lv, UpUse.class);
				if(roleUpUse.getUp_coin()>0){
					levelUpBtn = ButtonUtil.geneBtn("common/btnBlue.png", 5, "common/coinBg.png", 26, 31, String.valueOf(roleUpUse.getUp_coin()),
							new TTFLabelStyle(24,Color.WHITE,2,Color.valueOf("1679cb")), 77, 47, "txt/shengji_lan.png",77,24);
				}else if(roleUpUse.getUp_dia()>0){
					levelUpBtn = ButtonUtil.geneBtn("common/btnBlue.png", 5, "common/mjsBg.png", 36, 35, String.valueOf(roleUpUse.getUp_dia()),
							new TTFLabelStyle(24,Color.WHITE,2,Color.valueOf("1679cb")), 77, 47, "txt/shengji_lan.png",77,24);
				}
				levelUpBtn.setPosition(762, 37).addTo(updateG);
				levelUpBtn.addListener(this);
			}
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {

		// Accepts every touch on the listened buttons so the release reaches touchUp.
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == switchBtn) {
			SoundUtil.playSound("click");
			if (!isMove) {
				isMove = true;
				// Hiding slides the whole group to x=402 and fades hideG over 0.5s; the flags, the
				// stopFire call and the arrow flip wait for the slide to finish.
				if (isShow) {
					addAction(Actions.sequence(Actions.moveTo(402, 0, 0.5f),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									isMove = false;
									isShow = false;
									screen.mjSeclectGroup.stopFire(false);
									btnT.flip(true, false);
								}
							})));
					hideG.addAction(Actions.fadeOut(0.5f));
				} else {
					// Showing calls stopFire(true) before the slide starts, while hiding calls
					// stopFire(false) only after it ends.
					screen.mjSeclectGroup.stopFire(true);
					addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									isMove = false;
									isShow = true;
									btnT.flip(true, false);
								}
							})));
					hideG.addAction(Actions.fadeIn(0.5f));
				}
			}
		}else if(actor == toMaxBtn){
			SoundUtil.playSound("upgrade");
			// One-key max costs diamonds only and consumes no materials; top bar index 1 is the
			// one refreshed after diamond spending here, 0 after coin spending.
			if(TokenManager.getInst().isEnoughDiamond(200)){
				TokenManager.getInst().addDiamond(-200);
				screen.topW.updateUIData(1);
				maxMojing();
				addUpEffect();
				UmengUtil.OnEvent(UmengUtil.mojing_oneKeyMax);
			}else{
				MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18,screen.mjSeclectGroup.diaLackOpt(),null));
			}
		}else if(actor == levelUpBtn){
			//Teach
			if(Teach.getInstance().isTeach(Teach.TeachKind.mojing_teach)){
				upLv();
				addUpEffect();
			}else{
				UmengUtil.OnEvent(UmengUtil.mojing_uplevel);
				SoundUtil.playSound("upgrade");
				int coin = roleUpUse.getUp_coin();
				if(coin>0){
					// Currency is checked before matJudge but deducted only after it succeeds,
					// because matJudge already removes the materials; checking in the other order
					// could take materials while coins are short.
					if(TokenManager.getInst().isEnoughCoin(coin)){
						if(matJudge()){
							TokenManager.getInst().addCoin(-coin);
							screen.topW.updateUIData(0);
							upLv();
							addUpEffect();
						}else{
							InfoToast.show(TableManager.getInstance().getData("json_file/attributeDic.json", 2027, Dictionary.class).getText());
						}
					}else{
						MyDialog.getInst().show(new CoinbuyD());
					}
				}else{
					int dia = roleUpUse.getUp_dia();
					if(dia>0){
						// The diamond branch follows the same order as the coin branch: check
						// diamonds, consume materials, then deduct diamonds.
						if(TokenManager.getInst().isEnoughDiamond(dia)){
							if(matJudge()){
								TokenManager.getInst().addDiamond(-dia);
								screen.topW.updateUIData(1);
								upLv();
								addUpEffect();
							}else{
								InfoToast.show(TableManager.getInstance().getData("json_file/attributeDic.json", 2027, Dictionary.class).getText());
							}
						}else{
							MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18,screen.mjSeclectGroup.diaLackOpt(),null));
						}
					}
				}
			}
		}
	}

	private void addUpEffect(){
		// Adds a glow animation on the selected item and a text effect on the main stage at a
		// fixed position.
		SpineSkel shengji = new SpineSkel(JAsset
				.getInstance().getSkeletonData(
						"mojingRes/zhuangbei_qianghuaguangxiao.atlas"),
				"animation", false, 33, 36);
		item.addActor(shengji);
		SpineSkel wenzi = new SpineSkel(JAsset
				.getInstance().getSkeletonData(
						"txt/effect/zhuangbei_qianghuawenzi.atlas"),
				"animation", false, 480, 350);
		GameMain.screen().mainStage.addActor(wenzi);
	}
	/***
	 * 升级法宝
	 */
	private void upLv(){
		// The rebuild reloads lvProp and roleUpUse, so the next press is charged at the new
		// level's costs.
		MojingManager.getInst().addLv(item.getCard().getId(), 1);
		updateUI(item);
	}
	/***
	 * 素材判定
	 */
	private boolean matJudge(){
		boolean result = true;
		int specMId =  item.getCard().getSpecM();
		// Checks all three materials and deducts only when every one is enough; needing 2, 5 and 3
		// while holding 2, 4 and 10 returns false and removes nothing.
		if(MaterialManager.getInst().isEnough(specMId, lvProp.getSpecial())
				&&MaterialManager.getInst().isEnough(1, lvProp.getMjs())
				&&MaterialManager.getInst().isEnough(2, lvProp.getLs())){
			MaterialManager.getInst().addNum(specMId, -lvProp.getSpecial());
			MaterialManager.getInst().addNum(1, -lvProp.getMjs());
			MaterialManager.getInst().addNum(2, -lvProp.getLs());
		}else{
			result = false;
		}
		return result;
	}

	// 一键满级
	private void maxMojing(){
		// Jumps straight to the card's max level, then rebuilds so the disabled max marker
		// replaces the buttons.
		MojingManager.getInst().setLv(item.getCard().getId(), item.getCard().getMaxLv());
		updateUI(item);
	}

	class MatterialItem extends Group {

		/**
		 * The owned count turns red when short, e.g. owning 3 of 5 gives "[#ff122e]3[]/5" with
		 * markup on; owning 7 gives plain "7/5".
		 */
		public MatterialItem(Material material, int needNum) {
			setSize(81, 98);
			int id = material.getId();
			new MaterialIcon(id).setPosition(0, 17).addTo(this);
			new TTFLabel(material.getName(), new TTFLabelStyle(18, Color
					.valueOf("f0ff00"))).setPosition(40, 7, Align.center).addTo(
					this);
			int yyNum = MaterialManager.getInst().getNum(id);
			TTFLabel curNum = null;
			if (needNum > yyNum) {
				curNum = new TTFLabel(JUtil.concat("[#ff122e]", yyNum, "[]/",
						needNum), new TTFLabelStyle(20, Color.WHITE, 1.5f,
						Color.valueOf("25303a")));
				curNum.markupEnabled(true);
			} else {
				curNum = new TTFLabel(JUtil.concat( yyNum, "/",
						needNum), new TTFLabelStyle(20, Color.WHITE, 1.5f,
						Color.valueOf("25303a")));
			}

			curNum.setPosition(9, 21).addTo(this);
		}
	}

}
