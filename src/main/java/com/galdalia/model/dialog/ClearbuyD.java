/*
 * Confirmation dialog that sells one unit of prop 9 for 10 diamonds. Releasing the confirm button
 * checks the diamond balance first. With enough diamonds the dialog is dismissed, and the
 * dismissal callback deducts the diamonds, adds the prop and asks the owning WarbeaforD to
 * refresh. Otherwise a toast is shown and the dialog stays open. Releasing the cancel button only
 * dismisses it.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.dialog.game.WarbeaforD;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.debug.InfoToast;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;

public class ClearbuyD extends Group implements Button.InputListenerEx {

    Button cancelBtn;
    Button sureBtn;

    int mjsNum;
    int coinNum;

    WarbeaforD wd;


    public ClearbuyD(WarbeaforD wfd) {

        wd = wfd;

        setSize(Gdx.worldWidth, Gdx.worldHeight);

        new NineImg(1).setPosition(260, 142).setSize(442, 298).addTo(this);
        new NineImg(3).setPosition(260 + 13, 142 + 16).setSize(416, 234).addTo(this);

        new Image(JAsset.getInstance().getTexture("common/titleBgGray.png")).setPosition(363, 394).addTo(this);
        new Image(JAsset.getInstance().getTexture("txt/signTitleTxt.png")).setPosition(448.5f, 401).addTo(this);

        new Image(JAsset.getInstance().getTexture("txt/buyTxt.png")).setPosition(302.6f, 274).addTo(this);


        sureBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"), JAsset.getInstance().getTexture("txt/sureBtnTxt.png"));
        sureBtn.setPosition(306, 173);
        sureBtn.addTo(this);
        sureBtn.addListener(this);

        cancelBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"), JAsset.getInstance().getTexture("txt/cancelBtnTxt.png"));
        cancelBtn.setPosition(503, 173);
        cancelBtn.addTo(this);
        cancelBtn.addListener(this);

    }

    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer) {
        SoundUtil.playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer) {
        if (actor == sureBtn) {
            // The balance is checked here but deducted only in the dismissal callback, so the 10
            // in this check and the 10 charged below must change together.
            if (TokenManager.getInst().isEnoughDiamond(10)) {
                MyDialog.getInst().dismiss(new NextOpt() {
                    @Override
                    public void nextDone() {
                        TokenManager.getInst().addDiamond(-10);       //扣除 魔晶石
                        PropManager.getInst().addNum(9, 1);
                        wd.updateNum();
                    }
                });
            } else {
                InfoToast.show("请充值魔晶石！");
            }
        }
        // This is a separate if rather than else if, but the two branches compare against
        // different buttons, so at most one of them runs per release.
        if (actor == cancelBtn) {
            MyDialog.getInst().dismiss();
        }
    }
}
