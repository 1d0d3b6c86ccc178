/*
 * Builds the pre-battle dialog for one level, opened from the MapScreen. The constructor reads the
 * level's row from level.json, initialises LevelTask with its missions, and lays out a
 * chapter-stage label, the mission list with lit or gray stars, the merged reward icons, the count
 * of prop 9 and the buttons. Starting needs the main hero's level above the level's requirement
 * and one stamina; it then dismisses, stores the chosen support hero, loads a GSLevel and spends
 * the stamina. The sweep button needs the level already passed, a nonzero VIP level, at least one
 * prop 9 and quick-fight uses left. GameLevelD, ClearResultD and ClearbuyD receive this instance,
 * and updateNum refreshes the prop count label.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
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
import com.galdalia.helper.StaminaUtil;
import com.galdalia.model.GoodsData;
import com.galdalia.model.dialog.ClearResultD;
import com.galdalia.model.dialog.ClearbuyD;
import com.galdalia.model.dialog.SwitchRole;
import com.galdalia.model.dialog.TilibuyD;
import com.galdalia.model.icon.Icon;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.ResLoadScreen;
import com.galdalia.screen.RoleScreen;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LevelInfo;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.NumManager;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.task.parser.Award;
import com.dravora.UmengUtil;

import java.util.HashMap;

public class WarbeaforD extends Group implements Button.InputListenerEx {

	private Button closeBtn;
	int id;
	private Button startBtn;
	private VerticalGroup vGp;
	HorizontalGroup wuGp;
	private SwitchRole swR;
	MapScreen sc = (MapScreen) GameMain.screen();
	private Button clearBtn;
	private TTFLabel ttfNum;

	/**
	 * Rewards keyed by type name and resource id, so drops and chest rewards of the same item are
	 * shown as one icon.
	 */
	HashMap<String, GoodsData> hMap;
	/**
	 * Levels with ids below this stored value count as passed; it gates both the lit stars and the
	 * sweep button.
	 */
	private int currLevelId;
	int standLv;
	int mainLv;
	boolean isT;
	int godataId;
	int goodateNum;

	public WarbeaforD(int levelId) {
		this.id = levelId;
		hMap = new HashMap<String, GoodsData>();
		LevelInfo levelInfo = TableManager.getInstance().getData("json_file/level.json", levelId, LevelInfo.class);
		// Must run before the mission loop below, which looks up each mission through
		// LevelTask.getTask.
		LevelTask.getInstance().initGameTask(levelId, levelInfo.getMission());

		standLv = levelInfo.getNeedLv();
		mainLv = RoleManager.getInst().getObj(RoleManager.getInst().getMainHeroId()).getLv();

		setSize(Gdx.worldWidth, Gdx.worldHeight);

		NineImg bg = new NineImg(4);
		bg.setSize(800, 452).setPosition(81, 35).addTo(this);

		NineImg pane = new NineImg(5);
		pane.setSize(388, 298).setPosition(461, 153).addTo(this);

		Image title = new Image(JAsset.getInstance().getTexture("common/warTitle.png"));
		title.setPosition(312, 448).addTo(this);

		Image zhanyi = new Image(JAsset.getInstance().getTexture("txt/warTxt.png"));
		zhanyi.setPosition(453, 461).addTo(this);

		swR = new SwitchRole();
		swR.addTo(this);

		NineImg titleI = new NineImg(6);
		titleI.setSize(386, 36).setPosition(462, 413).addTo(this);

		// Levels are grouped five per chapter, shown as "chapter-stage"
		int idLev = levelId % 5;
		int idLev1 = levelId / 5 + 1;
		// Worked example: levelId 7 gives 7 % 5 = 2 and 7 / 5 + 1 = 2, shown as "2-2"; levelId 10
		// gives 0 and 3, corrected to "2-5".
		if (idLev == 0) {
			idLev1--;
			idLev = 5;
		}

		Image left = new Image(JAsset.getInstance().getTexture("txt/guankaqianzhui.png"));
		left.setPosition(607, 418).addTo(this);

		ImgLabel levelL = new ImgLabel(JUtil.concat(String.valueOf(idLev1), "-", String.valueOf(idLev)),
				new ImgLabel.ImgLStyle("imgFont/levelHint.txt", "l"));
		levelL.setPosition(658, 429, Align.left).addTo(this);

		vGp = new VerticalGroup();
		vGp.space(3);

		int[] numStr = levelInfo.getMission();
		// Cast to Integer, so the stored value must be an Integer; a null would throw when
		// unboxed.
		currLevelId = (Integer) SPUtil.getInstance().getData("currLevelId");
		for (int i = 0; i < numStr.length; i++) {
			// A star is lit only when the mission is saved as complete and the level is already
			// passed; any other case shows the gray star.
			if (LevelTask.getInstance().isCompleteAddSaveState(levelId, numStr[i]) && currLevelId > levelId) {
				String decStr = LevelTask.getInstance().getTask(numStr[i]).getTask_p().getDesc();
				GpItem gi = new GpItem(1, decStr);
				vGp.addActor(gi);
			} else {
				String decStr = LevelTask.getInstance().getTask(numStr[i]).getTask_p().getDesc();
				vGp.addActor(new GpItem(0, decStr));
			}
		}
		// Sizing to the preferred size first lets setPosition with Align.center centre on the real
		// content size.
		vGp.setSize(vGp.getPrefWidth(), vGp.getPrefHeight());
		vGp.setPosition(651, 351, Align.center);
		vGp.align(Align.left);
		addActor(vGp);

		NineImg titleTwo = new NineImg(6);
		titleTwo.setSize(386, 36).setPosition(462, 253).addTo(this);

		Image wupinTitle = new Image(JAsset.getInstance().getTexture("txt/warWupinTitle.png"));
		wupinTitle.setPosition(613, 256).addTo(this);

		wuGp = new HorizontalGroup();
		wuGp.space(8);

		// Drops are merged first, then chest rewards; matching entries add their counts in
		// saveMap.
		for (Award goodDate : levelInfo.getDrop()) {
			saveMap(goodDate);
		}

		for (Award goodDate : levelInfo.getBaoxiang()) {
			saveMap(goodDate);
		}

		// Iterates a HashMap, so icon order follows hashing, not the order in the level table.
		for (GoodsData dropWp : hMap.values()) {
			Icon ig = null;
			switch (dropWp.getType()) {
			case coin:
				ig = new TokenIcon(dropWp.getType());
				break;
			case diamond:
				ig = new TokenIcon(dropWp.getType());
				break;
			case prop:
				ig = new PropIcon(dropWp.getId());
				break;
			case stamina:
				ig = new TokenIcon(dropWp.getType());
				break;
			case material:
				ig = new MaterialIcon(dropWp.getId());
				break;
			default:
				break;
			}
			wuGp.addActor(ig);
		}

		wuGp.setSize(wuGp.getPrefWidth(), wuGp.getPrefHeight());
		wuGp.setPosition(650, 205, Align.center).addTo(this);

		closeBtn = new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/warCloseBtn.png")).setScale(0.8f));
		closeBtn.setPosition(804, 450).setSize(54, 54).addTo(this);
		closeBtn.addListener(this);

		Image saoTxt = new Image(JAsset.getInstance().getTexture("txt/bdTxt.png"));
		saoTxt.setPosition(512, 127).addTo(this);
		Image saoImg = new Image(JAsset.getInstance().getTexture("icon/propIcon/saodangquan.png"));
		saoImg.setPosition(560, 127).setSize(28, 28).addTo(this);

		// Shows the count of prop 9, the item the sweep button consumes; updateNum rewrites this
		// label after a sweep.
		ttfNum = new TTFLabel(JUtil.concat("x ", PropManager.getInst().getNum(9)), new TTFLabel.TTFLabelStyle(18,
				Color.WHITE, 2, Color.valueOf("1a558c")));
		ttfNum.setPosition(593, 127);
		ttfNum.addTo(this);

		clearBtn = ButtonUtil.geneBtn("common/btnBlue.png", 5, "icon/propIcon/saodangquan.png", 30, 30,
				"txt/saodxh.png", 77, 47, "txt/saoTxt.png", 77, 24);
		clearBtn.setPosition(487, 62).addTo(this);
		clearBtn.addListener(this);

		startBtn = ButtonUtil.geneBtn("common/btnBg.png", 5, "common/tiliBg.png", 37, 33, "txt/tilixh.png", 77, 47,
				"txt/satrtTxt.png", 77, 24);
		startBtn.setPosition(678, 62).addTo(this);
		startBtn.addListener(this);
	}

	public void saveMap(Award data) {
		// The key joins the award type's enum name and its resource id with an underscore, so
		// equal type and id always collapse into one entry.
		String key = JUtil.concat(data.getType().name(), "_", data.getResId());
		if (hMap.containsKey(key)) {
			GoodsData tmp = hMap.get(key);
			// addNum changes the stored object in place; the put stores the same reference again.
			tmp.addNum(data.getCount());
			hMap.put(key, tmp);
		} else {
			// The first award with a given key is wrapped as a new GoodsData holding its count.
			GoodsData good = new GoodsData(data);
			hMap.put(key, good);
		}
	}

	public void dismisDalog() {
		// Switches to the RoleScreen only after the dismiss completes.
		MyDialog.getInst().dismiss(new NextOpt() {

			@Override
			public void nextDone() {
				sc.changeScreen(new RoleScreen(), null);
			}
		});
	}

	public void isTiliMath() {
		// Only one stamina is required; it is deducted inside the dismiss callback, after the
		// screen change to the loading screen is requested.
		if (StaminaUtil.getInst().isEnough(1)) {
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					SoundUtil.stopMusic();
					// A locked selection in the role switcher is never stored as the support hero.
					if (!swR.isLock) {
						RoleManager.getInst().setSuppHeroId(swR.roleId);
					}
					sc.changeScreen(new ResLoadScreen(new GSLevel(id)), null);
					StaminaUtil.getInst().addStamina(-1);
				}
			});
		} else {
			// Without stamina the dialog stays open and the stamina shop opens on top of it.
			MyDialog.getInst().show(new TilibuyD());
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == closeBtn) {
			MyDialog.getInst().dismiss();
		} else if (actor == startBtn) {
			// Strictly greater: with the main hero at level 5 and a requirement of 5, GameLevelD
			// is shown instead of starting.
			if (mainLv > standLv) {
				isTiliMath();
			} else {
				MyDialog.getInst().show(new GameLevelD(this, standLv));
			}
		} else if (actor == clearBtn) {// quick clear of an already passed level
			// Checks run in order: level passed, VIP level, prop 9 in stock, quick-fight uses
			// left; only when all pass are one use and one prop consumed.
			if (currLevelId > id) {
				if (VIPManager.getInst().vipLV() == 0) {
					InfoToast.show("\u8bf7\u5347\u7ea7\u4e3aVIP!");
				} else {
					if (PropManager.getInst().getNum(9) > 0) {
						// Any nonzero remaining count allows a sweep; zero shows the toast
						// instead.
						if (NumManager.getInst().getQuickFight().getRemainNum() != 0) {
							NumManager.getInst().getQuickFight().addUseNum(1);
							PropManager.getInst().addNum(9, -1);
							MyDialog.getInst().show(new ClearResultD(id, this));
							updateNum();
						} else {
							InfoToast.show("\u8bf7\u660e\u5929\u518d\u6765\uff01");
						}
					} else {
						MyDialog.getInst().show(new ClearbuyD(this));
					}
				}
				// Reported on every sweep click for a passed level, whatever the outcome of the
				// checks above.
				UmengUtil.OnEvent(UmengUtil.gameReady_wipe);
			} else {
				InfoToast.show("\u8bf7\u5148\u901a\u8fc7\u672c\u5173!");
			}
		}

	}

	public void updateNum() {
		ttfNum.setText(JUtil.concat("x ", PropManager.getInst().getNum(9)));
	}

	class GpItem extends HorizontalGroup {
		Image ig;

		/**
		 * i selects the star: 0 gray, 1 lit.
		 */
		public GpItem(int i, String decStr) {
			space(8);
			switch (i) {
			case 0:
				ig = new Image(JAsset.getInstance().getTexture("common/warStarGray.png"));
				break;
			case 1:
				ig = new Image(JAsset.getInstance().getTexture("common/warStar.png"));
				break;
			default:
				break;
			}
			addActor(ig);
			TTFLabel ttf = new TTFLabel(decStr, new TTFLabel.TTFLabelStyle(20, Color.WHITE, 2, Color.valueOf("0c4894")));
			addActor(ttf);
			// Sizing to preferred size lets the parent VerticalGroup lay rows out by their
			// content.
			setSize(getPrefWidth(), getPrefHeight());
		}
	}

}
