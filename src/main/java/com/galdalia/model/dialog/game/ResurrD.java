/*
 * Builds the full-screen revive dialog for a failed level on the GSLevel screen, offering a
 * 20-diamond revive, a free or 2000-coin revive, or closing. Closing, or the Clockwise callback
 * firing before any choice, dismisses the dialog and fails the level through the hero. A
 * successful revive runs through reviveBtnDeal, which swaps this dialog for a second Clockwise
 * whose callback completes the revive. When the player lacks coins or diamonds, a purchase dialog
 * opens on top and the pause flag freezes this group until that dialog reports success, which
 * retries the same payment, or cancel.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.dialog.CoinbuyD;
import com.galdalia.model.dialog.GiftD;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.NumManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.normal.Task;
import com.dravora.PayUtil;
import com.dravora.UmengUtil;

public class ResurrD extends Group implements Button.InputListenerEx {

	private Button diaBtn;
	private Button coinBtn;
	private Button closeBtn;
	boolean isDay;
	/**
	 * Casts the current screen when the dialog is built, so it must only be created while a
	 * GSLevel is showing, or the cast throws ClassCastException.
	 */
	GSLevel gsl = (GSLevel) GameMain.screen();
	/**
	 * True while a purchase dialog is open; act() then skips updating children, including the
	 * Clockwise.
	 */
	private boolean pause;

	public ResurrD() {
		setSize(Gdx.worldWidth, Gdx.worldHeight);

		Image bg = new Image(JAsset.getInstance().getTexture("common/resurrBg.png"));
		bg.setPosition(349, 186).addTo(this);

		Image dscBg = new Image(JAsset.getInstance().getTexture("common/resurrdscBg.png"));
		dscBg.setPosition(337, 161).addTo(this);

		Image dsc = new Image(JAsset.getInstance().getTexture("txt/resurrDsc.png"));
		dsc.setPosition(372, 183).addTo(this);

		// Fires when the player has made no choice in time and ends the level the same way the
		// close button does.
		Clockwise clockwise = new Clockwise("fuhuo", new NextOpt() {
			@Override
			public void nextDone() {
				MyDialog.getInst().dismiss(new NextOpt() {
					@Override
					public void nextDone() {
						gsl.hero.faildLevel();
					}
				});
			}
		});
		clockwise.setPosition(136, -19).addTo(this);

		TTFLabel.TTFLabelStyle style = new TTFLabel.TTFLabelStyle(24, Color.WHITE, 2, Color.valueOf("e21300"));
		diaBtn = ButtonUtil.geneBtn("common/btnRed.png", 5, "common/mjsBg.png", 36, 35, "20", style, 77, 47,
				"txt/rmbBtn.png", 77, 24);
		diaBtn.setPosition(327, 94).addTo(this);
		diaBtn.addListener(this);

		// The coin button's look is fixed at construction: with no free revives left it shows the
		// 2000-coin price, otherwise the free-revive image plus the remaining count; touchUp
		// rechecks the count on each click.
		int remainNum = NumManager.getInst().getRevieve().getRemainNum();
		if (NumManager.getInst().getRevieve().getRemainNum() <= 0) {
			coinBtn = ButtonUtil.geneBtn("common/btnRed.png", 5, "common/coinBg.png", 26, 31, "2000", style, 77, 47,
					"txt/txtResurrIg.png", 77, 24);
		} else {
			coinBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnRed.png"),
					JAsset.getInstance().getTexture("txt/mffh.png"));
			new TTFLabel(String.valueOf(remainNum), style).setPosition(100, 7).addTo(coinBtn);
		}
		coinBtn.setPosition(487, 94).addTo(this);
		coinBtn.addListener(this);

		closeBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
		closeBtn.setPosition(885, 465).addTo(this);
		closeBtn.addListener(this);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void act(float delta) {
		// Skipping super.act stops all child actions, so the Clockwise cannot run out while a
		// purchase dialog is up.
		if (pause)
			return;
		super.act(delta);
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {

		if (actor == closeBtn) {
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					gsl.hero.faildLevel();
				}
			});
		} else if (actor == diaBtn) {
			diaBtnDeal();
		} else if (actor == coinBtn) {
			// Free revives are spent before coins; e.g. with 1 remaining, addUseNum(1) consumes it
			// and the next click falls through to coinRevive.
			if (NumManager.getInst().getRevieve().getRemainNum() >= 1) {
				NumManager.getInst().getRevieve().addUseNum(1);
				reviveBtnDeal(false);
				UmengUtil.OnEvent(UmengUtil.revive_free);
			} else {
				coinRevive();
			}
		}
	}

	/**
	 * Deducts 2000 coins and revives if the balance allows; otherwise the success callback calls
	 * coinRevive again, so the balance is checked anew after buying and the shop reopens if it is
	 * still short.
	 */
	private void coinRevive() {
		if (TokenManager.getInst().isEnoughCoin(2000)) {
			TokenManager.getInst().addCoin(-2000);
			reviveBtnDeal(false);
		} else {
			pause = true;
			NextOpt succ = new NextOpt() {
				@Override
				public void nextDone() {
					pause = false;
					coinRevive();
				}
			};
			NextOpt cancelOpt = new NextOpt() {
				@Override
				public void nextDone() {
					pause = false;
				}
			};
			MyDialog.getInst().show(new CoinbuyD(succ, cancelOpt));
		}
	}

	/**
	 * Same pattern as coinRevive for 20 diamonds; the gift dialog gets cancelOpt for both of its
	 * non-success callbacks, each of which only unpauses.
	 */
	private void diaBtnDeal() {
		if (TokenManager.getInst().isEnoughDiamond(20)) {
			TokenManager.getInst().addDiamond(-20);
			reviveBtnDeal(true);
			UmengUtil.OnEvent(UmengUtil.revive_diamond);
		} else {
			pause = true;
			NextOpt succ = new NextOpt() {
				@Override
				public void nextDone() {
					pause = false;
					diaBtnDeal();
				}
			};
			NextOpt cancelOpt = new NextOpt() {
				@Override
				public void nextDone() {
					pause = false;
				}
			};
			MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18, succ, cancelOpt, cancelOpt, false));
		}
	}

	// Closes this dialog, shows the countdown, then revives the hero
	private void reviveBtnDeal(boolean isRMB) {
		// isRMB is true only on the diamond path and is passed through to hero.revive.
		MyDialog.getInst().dismiss(new NextOpt() {
			@Override
			public void nextDone() {
				MyDialog.getInst().show(new Clockwise("quxiao", new NextOpt() {
					@Override
					public void nextDone() {
						MyDialog.getInst().dismiss(new NextOpt() {
							@Override
							public void nextDone() {
								// Runs only after the second dialog is dismissed: the revive task
								// is reported first, then the game state is reset to 0 before the
								// hero revives.
								Task.getInstance().completeCheck(new CheckObj(CompReqType.revive, 0));
								gsl.setGameState(0);
								gsl.hero.revive(isRMB);
							}
						});
					}
				}), MyDialog.ShowStyle.pop);
			}
		});
	}
}
