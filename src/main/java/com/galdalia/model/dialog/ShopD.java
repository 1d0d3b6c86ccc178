/*
 * Holds a dialog with only an exit button at (100, 120). The constructor stores three NextOpt
 * callbacks and a flag. Pressing any listened actor plays a click. Releasing the exit button
 * dismisses the dialog through MyDialog, passing xOpt, the third constructor argument, to dismiss.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.screen.FatherScreen;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.dravora.PayUtil;

public class ShopD extends Group implements Button.InputListenerEx {

    /**
     * The current screen is captured once, when the dialog is constructed.
     */
    private FatherScreen screen = GameMain.screen();
    private Button xBtn;
    private NextOpt succOpt, faildOpt, xOpt;
    private boolean isStay;
    private PayUtil.PayType type;

    public ShopD(NextOpt succOpt, NextOpt faildOpt, NextOpt xOpt, boolean isStay) {
        this.succOpt = succOpt;
        this.faildOpt = faildOpt;
        this.xOpt = xOpt;
        this.isStay = isStay;

        xBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/exitbutton.png"));
        xBtn.setPosition(100, 120).addTo(this);
        xBtn.addListener(this);

    }

    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer) {
        SoundUtil.playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer) {
        if (actor == xBtn) {
            // xOpt is handed to dismiss as given.
            MyDialog.getInst().dismiss(xOpt);
        }
    }

}
