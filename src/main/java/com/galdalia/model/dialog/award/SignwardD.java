/*
 * A daily sign-in reward popup driven by SPUtil flags. With no guess pending it credits the stored
 * row of the login award table and advances that row id. With a guess pending it picks one of
 * three stored row ids at random; if that id matches the stored choice, the counts are multiplied
 * (the label shows 2 without VIP, 2 plus the VIP factor with it), otherwise they are credited
 * unchanged. The guess path never advances the daily row. Every path sets an opt that clears
 * isShowLogin on dismissal, and the constructor ends by clearing isGuess.
 */
package com.galdalia.model.dialog.award;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.model.GoodsData;
import com.galdalia.model.icon.Icon;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LoginAward;
import com.galdalia.table.parser.Vip;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.task.parser.Award;

import java.util.ArrayList;
import java.util.List;

public class SignwardD extends GoodsD {

	/**
	 * Field initializers run before the constructor body, so the table, guess flag and VIP record
	 * are read anew for each dialog; load is used only for its size when wrapping the row id.
	 */
	Array<LoginAward> load = TableManager.getInstance().getDataList("json_file/login_award.json", LoginAward.class);
	boolean isGuess = (boolean) SPUtil.getInstance().getData("isGuess", SPValueType.BOOL, false);
	Vip vip = VIPManager.getInst().getVip();
	boolean flagGues;
	/**
	 * Base multiplier, used only by the VIP branch; the non-VIP match branch shows a fixed 2
	 * instead.
	 */
	private int loginFactor = 2;

	/**
	 * The implicit no-arg super builds no UI, so every branch calls normalUI with its own title
	 * before addItem.
	 */
	public SignwardD() {
		List<GoodsData> datas = new ArrayList<>();
		if (!isGuess) {
			// Reads the current daily row (1 when unset) and stores the next id, so each showing
			// credits the following row, back to row 1 after the last.
			int wardId = (int) SPUtil.getInstance().getData("defaultId", SPValueType.INT, 1);
			List<Award> award = TableManager.getInstance()
					.getData("json_file/login_award.json", wardId, LoginAward.class).getAward();
			for (int i = 0; i < award.size(); i++) {
				GoodsData goodData = new GoodsData(award.get(i));
				goodData.addNum(0);
				datas.add(goodData);
			}
			wardId++;
			if (wardId > load.size)
				wardId = 1;
			SPUtil.getInstance().commit("defaultId", wardId);
			normalUI("txt/signNowTxt.png");
			addItem(datas);

			setOpt(new NextOpt() {

				@Override
				public void nextDone() {
					SPUtil.getInstance().commit("isShowLogin", SPValueType.BOOL, false);
				}
			});
			title.setPosition(396, 378);
			// Must follow addItem, which centres the row at 291.5; this moves it up to 315.5 to
			// make room for the line of text added below it.
			goodsG.setPosition(478.5f, 315.5f, Align.center);
			new Image(JAsset.getInstance().getTexture("txt/signCuo.png")).setPosition(478.5f, 230, 1).addTo(this);
		} else {
			// popId is the stored choice, defaulting to 1; the three guess slots default to rows
			// 1, 2 and 3.
			int popId = (int) SPUtil.getInstance().getData("useChoose", SPValueType.INT, 1);
			int[] guessId = {
					(int) SPUtil.getInstance().getData("guessWard0", SPValueType.INT, 1),
					(int) SPUtil.getInstance().getData("guessWard1", SPValueType.INT, 2),
					(int) SPUtil.getInstance().getData("guessWard2", SPValueType.INT, 3) };
			// MathUtils.random(2) returns 0, 1 or 2 inclusive, so each of the three slots can be
			// drawn.
			int guesWard = MathUtils.random(2);
			int guessI = guessId[guesWard];
			List<Award> award = TableManager.getInstance()
					.getData("json_file/login_award.json", guessI, LoginAward.class).getAward();
			// Only a drawn row equal to the stored choice gives the multiplied reward; otherwise
			// the counts pass to addNum with 0.
			if (popId == guessI) {
				if (vip.getLv() == 0) {
					for (int i = 0; i < award.size(); i++) {
						GoodsData goodData = new GoodsData(award.get(i));
						// Each count is passed to addNum with its own value, for the doubled
						// reward that the fixed label 2 announces.
						goodData.addNum(goodData.getNum());
						datas.add(goodData);
					}
					normalUI("txt/signNowTxt.png");
					addItem(datas);

					setOpt(new NextOpt() {

						@Override
						public void nextDone() {
							SPUtil.getInstance().commit("isShowLogin", SPValueType.BOOL, false);
						}
					});
					title.setPosition(396, 378);
					goodsG.setPosition(478.5f, 315.5f, Align.center);
					new Image(JAsset.getInstance().getTexture("txt/signNowDesc.png")).setPosition(283.5f, 230)
							.addTo(this);
					// The multiplier label sits at (659, 243), to the right of the description
					// image placed at x 283.5.
					TTFLabel ttfNum = new TTFLabel(String.valueOf(2),
							new TTFLabelStyle(26, Color.valueOf("ffc600"), 2, Color.valueOf("422b0a")));
					ttfNum.setPosition(659, 243, Align.center);
					addActor(ttfNum);
				} else {
					// VIP: counts scale by loginFactor. With a VIP factor of 1, loginFactor is
					// 3, a count of 10 becomes 30, and the label shows 3.
					loginFactor += vip.getLoginFactor();
					for (int i = 0; i < award.size(); i++) {
						GoodsData goodData = new GoodsData(award.get(i));
						goodData.setNum(goodData.getNum() * loginFactor);
						datas.add(goodData);
					}
					normalUI("txt/signNowTxt.png");
					addItem(datas);

					setOpt(new NextOpt() {

						@Override
						public void nextDone() {
							SPUtil.getInstance().commit("isShowLogin", SPValueType.BOOL, false);
						}
					});
					title.setPosition(396, 378);
					goodsG.setPosition(478.5f, 315.5f, Align.center);
					new Image(JAsset.getInstance().getTexture("txt/signNowDesc.png")).setPosition(283.5f, 230)
							.addTo(this);
					TTFLabel ttfNum = new TTFLabel(String.valueOf(loginFactor),
							new TTFLabelStyle(26, Color.valueOf("ffc600"), 2, Color.valueOf("422b0a")));
					ttfNum.setPosition(659, 243, Align.center);
					addActor(ttfNum);
				}
			} else {
				// No match: the drawn row's counts are credited unchanged, and the same text image
				// as the daily branch is shown.
				for (int i = 0; i < award.size(); i++) {
					GoodsData goodData = new GoodsData(award.get(i));
					goodData.addNum(0);
					datas.add(goodData);
				}
				normalUI("txt/signNowTxt.png");
				addItem(datas);

				setOpt(new NextOpt() {

					@Override
					public void nextDone() {
						SPUtil.getInstance().commit("isShowLogin", SPValueType.BOOL, false);
					}
				});
				title.setPosition(396, 378);
				goodsG.setPosition(478.5f, 315.5f, Align.center);
				new Image(JAsset.getInstance().getTexture("txt/signCuo.png")).setPosition(478.5f, 230, 1).addTo(this);
			}
		}

		// Runs after every branch, so the next popup takes the daily-row path unless isGuess is
		// set true again in between.
		SPUtil.getInstance().commit("isGuess", SPValueType.BOOL, false);
	}

	/**
	 * Same cell as BosslevelAwardD: a plain Group sized to the icon, with an 18 pt "X count" label
	 * over its bottom-right corner in place of the default stacked layout.
	 */
	@Override
	protected Group single(GoodsData res) {
		Group group = new Group();

		Icon icon = null;
		switch (res.getType()) {
		case coin:
		case diamond:
		case stamina:
			icon = new TokenIcon(res.getType());
			break;
		case prop:
			icon = new PropIcon(res.getId());
			break;
		case material:
			icon = new MaterialIcon(res.getId());
			break;
		}
		group.addActor(icon);
		group.setSize(icon.getWidth(), icon.getHeight());
		TTFLabel numL = new TTFLabel("X " + String.valueOf(res.getNum()), new TTFLabelStyle(18, Color.WHITE, true));
		numL.setPosition(group.getWidth() - 5, 3, Align.bottomRight);
		group.addActor(numL);

		return group;

	}

}
