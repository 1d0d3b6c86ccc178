/*
 * Confirmation dialog that trades 30 diamonds for 3000 coins, with optional success and cancel
 * callbacks. The no-argument constructor passes null for both. On a confirm release with enough
 * diamonds, the dialog is dismissed and the dismissal callback deducts the diamonds, adds the
 * coins, refreshes the UI, reports the purchase event and then runs succOpt. Without enough
 * diamonds a GiftD offer is shown instead. A cancel release dismisses the dialog and hands
 * cancelOpt to MyDialog.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.Util;
import com.galdalia.utils.manager.same.TokenManager;
import com.dravora.PayUtil;
import com.dravora.UmengUtil;

public class CoinbuyD extends Group implements Button.InputListenerEx {
    Button cancelBtn;
    Button okBtn;

    NextOpt succOpt;
    NextOpt cancelOpt;

    public CoinbuyD() {
        this(null, null);
    }

    public CoinbuyD(NextOpt succOpt, NextOpt cancelOpt) {
        this.succOpt = succOpt;
        this.cancelOpt = cancelOpt;

        setSize(Gdx.worldWidth, Gdx.worldHeight);

        new NineImg(1).setSize(444, 229).setPosition(266, 183).addTo(this);
        new NineImg(3).setSize(424, 175).setPosition(276, 192).addTo(this);

        new Image(JAsset.getInstance().getTexture("common/titleBgGray.png")).setPosition(381, 365).addTo(this);

        new Image(JAsset.getInstance().getTexture("txt/buyCoinTxt.png")).setPosition(445, 371.5f).addTo(this);
        new Image(JAsset.getInstance().getTexture("txt/descCoinTxt.png")).setPosition(313, 282.5f).addTo(this);

        okBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"), JAsset.getInstance().getTexture("txt/sureBtnTxt.png"));
        okBtn.setPosition(511, 206).addTo(this);
        okBtn.addListener(this);

        cancelBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"), JAsset.getInstance().getTexture("txt/cancelBtnTxt.png"));
        cancelBtn.setPosition(314, 206).addTo(this);
        cancelBtn.addListener(this);
    }

    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer) {
        // No sound plays on press; each button plays its own sound in touchUp, so confirm and
        // cancel sound different.
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer) {
        if (actor == okBtn) {
            SoundUtil.playSound("lock_buy");

            if (TokenManager.getInst().isEnoughDiamond(30)) {
                MyDialog.getInst().dismiss(new NextOpt() {
                    @Override
                    public void nextDone() {
                        // Each balance change is followed by Util.updateUI with its own argument:
                        // 1 after the diamond change and 0 after the coin change.
                        TokenManager.getInst().addDiamond(-30);
                        Util.updateUI(1);

                        TokenManager.getInst().addCoin(3000);
                        Util.updateUI(0);

                        UmengUtil.OnEvent(UmengUtil.main_buyCoin);

                        // succOpt is null when the no-argument constructor was used, so this check
                        // keeps that case from failing.
                        if (succOpt != null) {
                            succOpt.nextDone();
                        }
                    }
                });
            } else {
                // This branch does not call dismiss before showing the gift offer.
                MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18));
            }
        }

        if (actor == cancelBtn) {
            SoundUtil.playSound("click");
            // cancelOpt is passed as is and is null when the no-argument constructor was used.
            MyDialog.getInst().dismiss(cancelOpt);
        }
    }
}
