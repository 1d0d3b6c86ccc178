/*
 * Builds a group of feature buttons and a start button, with red points driven by the saved
 * isReback and isFreeAward flags, and sends every release to one listener. touchUp compares the
 * actor with each field to open a dialog, change screen or show a locked-feature toast, and most
 * branches also send an analytics event. The rank button also starts a request through
 * showRankD(), whose callback fills the dialog that is already open.
 */
package com.galdalia.model.mian;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.LotteryAwardD;
import com.galdalia.model.dialog.RankD;
import com.galdalia.model.dialog.SettingD;
import com.galdalia.model.dialog.VIPcontentD;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.MapScreen;
import com.galdalia.screen.MvsLobbyScreen;
import com.galdalia.screen.SignScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.RequestConn;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.dravora.UmengUtil;

import org.json.JSONArray;

public class FrontButton extends Group implements Button.InputListenerEx
{
	private Button vipBtn, loginBtn, lotteryBtn, rankBtn, settingBtn, vsBtn, gameBtn;
	private Image lotRedP;
	/**
	 * Cast when the group is built, so a FrontButton must be made while a MainScreen is current.
	 */
	private MainScreen screen = (MainScreen) GameMain.screen();
	/**
	 * Read once here, so the unlock checks in touchUp see the level saved at construction.
	 */
	private int levId;

	public FrontButton()
	{
		levId = (Integer) SPUtil.getInstance().getData("currLevelId");
		SpineSkel btnSpine = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/VIP/zhujiemian_guizu.atlas"), "animation", true, 724, 500);
		btnSpine.addTo(this);

		vipBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/vipBtn.png"));
		vipBtn.setPosition(693, 453);
		addActor(vipBtn);
		vipBtn.addListener(this);

		loginBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/loginBtn.png"));
		loginBtn.setPosition(612, 453);
		addActor(loginBtn);
		loginBtn.addListener(this);
		// The login red point appears only while isReback is unset or false; nothing in this class
		// removes it.
		boolean isReback = (Boolean) SPUtil.getInstance().getData("isReback", SPUtil.SPValueType.BOOL, Boolean.valueOf(false));
		if (!isReback)
		{
			Image loginRedP = new Image(JAsset.getInstance().getTexture("mainRes/redPoint.png"));
			// Alignment 18 is Align.top | Align.right, so the point's top-right corner sits 1 px
			// in from the button's top-right corner.
			loginRedP.setPosition(loginBtn.getWidth() - 1, loginBtn.getHeight(), 18).addTo(loginBtn);
		}

		lotteryBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/lotteryBtn.png"));
		lotteryBtn.setPosition(781, 453);
		addActor(lotteryBtn);
		lotteryBtn.addListener(this);
		// The lottery red point is shown when isFreeAward is true, including when it was never
		// saved; updateLotRedP() takes it away.
		boolean isFreeAward = (Boolean) SPUtil.getInstance().getData("isFreeAward", SPUtil.SPValueType.BOOL, Boolean.valueOf(true));
		if (isFreeAward)
		{
			lotRedP = new Image(JAsset.getInstance().getTexture("mainRes/redPoint.png"));
			lotRedP.setPosition(lotteryBtn.getWidth(), lotteryBtn.getHeight() - 10, 18).addTo(lotteryBtn);
		}

		rankBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/rankBtn.png"));
		rankBtn.setPosition(869, 453);
		addActor(rankBtn);
		rankBtn.addListener(this);

		settingBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/setBtn.png"));
		settingBtn.setPosition(869, 353);
		addActor(settingBtn);
		settingBtn.addListener(this);

		vsBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/CalviLioBtn.png"));
		vsBtn.setPosition(761, 349);
		addActor(vsBtn);
		vsBtn.addListener(this);

		gameBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/gameBtn.png"));
		// Alignment 20 is Align.bottom | Align.right, so the button's bottom-right corner goes to
		// (950, 10).
		gameBtn.setPosition(950, 10, 20);
		SpineSkel gameSpine = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/zhujiemian_kaishimaoxian.atlas"));
		gameSpine.setAnim("animation", true);
		gameBtn.addActor(gameSpine);
		gameSpine.setPosition(82, 72, 1);
		addActor(gameBtn);
		gameBtn.addListener(this);
	}

	public void updateLotRedP()
	{
		// The null check makes repeat calls do nothing, and once removed the point does not come
		// back for this group.
		if (lotRedP != null)
		{
			lotRedP.remove();
			lotRedP = null;
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer)
	{
		// The start button gets its own sound; all others share the click.
		if (actor == gameBtn)
			SoundUtil.playSound("startClick");
		else
			SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer)
	{
		if (actor == loginBtn)
		{
			// Sign-in opens above level 3, the lottery above 4 and the versus lobby above 2; below
			// these, dictionary text 2023, 2024 or 2026 is shown and the event is still sent.
			if (levId > 3)
				screen.changeScreen(new SignScreen(), null);
			else
			{
				Dictionary dy = TableManager.getInstance().getData("json_file/attributeDic.json", 2023, Dictionary.class);
				InfoToast.show(dy.getText());
			}
			UmengUtil.OnEvent(UmengUtil.main_sign);
		} else if (actor == lotteryBtn)
		{
			if (levId > 4)
				MyDialog.getInst().show(new LotteryAwardD());
			else
			{
				Dictionary dy = TableManager.getInstance().getData("json_file/attributeDic.json", 2024, Dictionary.class);
				InfoToast.show(dy.getText());
			}
			UmengUtil.OnEvent(UmengUtil.main_lottery);
		} else if (actor == vipBtn)
		{
			MyDialog.getInst().show(new VIPcontentD());
			UmengUtil.OnEvent(UmengUtil.main_vip);
		} else if (actor == gameBtn)
		{
			// Unlike every other branch, the start button sends no analytics event.
			screen.changeScreen(new MapScreen(), null);
		} else if (actor == rankBtn)
		{
			RankD rankD = new RankD();
			// The dialog opens before the request is made; showItems fills it from the callback.
			MyDialog.getInst().show(rankD);
			showRankD(screen, rankD);
			UmengUtil.OnEvent(UmengUtil.main_rank);
		} else if (actor == settingBtn)
		{
			MyDialog.getInst().show(new SettingD());
			UmengUtil.OnEvent(UmengUtil.main_set);
		} else if (actor == vsBtn)
		{
			if (levId > 2)
				screen.changeScreen(new MvsLobbyScreen(), null);
			else
			{
				Dictionary dy = TableManager.getInstance().getData("json_file/attributeDic.json", 2026, Dictionary.class);
				InfoToast.show(dy.getText());
			}
			UmengUtil.OnEvent(UmengUtil.main_pk);
		}
	}

	/**
	 * Sends name, total score and level as strings. Each value defaults to "", 0 or 0 when unset.
	 * The answer, a JSON array of rows, is listed in rankD.
	 */
	public  static void showRankD(final MainScreen screen, final RankD rankD)
	{
		int currLevelId = (Integer) SPUtil.getInstance().getData("currLevelId", SPUtil.SPValueType.INT, Integer.valueOf(0));
		int userScore = (Integer) SPUtil.getInstance().getData("TotalGameScore", SPUtil.SPValueType.INT, Integer.valueOf(0));
		String name = (String) SPUtil.getInstance().getData("name", SPUtil.SPValueType.STRING, "");
		RequestConn.getRankData(name, String.valueOf(userScore), String.valueOf(currLevelId), new RequestConn.HttpCallBack()
		{
			@Override
			public void deal(String result)
			{
				// A null result and any exception while parsing or listing rows both end in the
				// same toast, dictionary text 2014; the exception's stack trace is also printed.
				if (result == null)
				{
					Dictionary dy = TableManager.getInstance().getData("json_file/attributeDic.json", 2014, Dictionary.class);
					InfoToast.show(dy.getText());
				} else
				{
					try
					{
						rankD.showItems(new JSONArray(result));
					} catch (Exception e)
					{
						Dictionary dy = TableManager.getInstance().getData("json_file/attributeDic.json", 2014, Dictionary.class);
						InfoToast.show(dy.getText());
						e.printStackTrace();
					}

				}
			}
		});
	}

}
