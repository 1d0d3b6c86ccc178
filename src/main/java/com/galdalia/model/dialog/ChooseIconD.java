/*
 * Lets the player pick one of four role icons and save the choice. The constructor lays out the
 * four icon buttons in a row, places a selection marker over the icon given by id, and adds a
 * confirm button. Each icon release moves the marker and records the pending id in comitId. The
 * confirm release writes comitId under the userIcon key, dismisses the dialog and, once dismissal
 * finishes, passes the same id back to the owning SettingD.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;

public class ChooseIconD extends Group implements Button.InputListenerEx {
    HorizontalGroup iconGp;

    Button sureBtn;

    Button QrBtn;
    Button LdBtn;
    Button YfBtn;
    Button WllBtn;

    Image dhIg;

    /**
     * Pending choice, 1 to 4 for the icons in row order; it is only written to storage when the
     * confirm button is released.
     */
    int comitId;

    SettingD gp;

    public ChooseIconD(SettingD sd, int id) {
        setSize(Gdx.worldWidth, Gdx.worldHeight);

        gp = sd;

        new NineImg(4).setSize(431, 246).setPosition(276, 158).addTo(this);
        new Image(JAsset.getInstance().getTexture("txt/chooseTxtIcon.png")).setPosition(410, 353).addTo(this);

        iconGp = new HorizontalGroup();
        iconGp.space(7);
        QrBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("icon/heroIcon/roleIcon1.png"));
        QrBtn.addTo(iconGp);
        QrBtn.addListener(this);

        LdBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("icon/heroIcon/roleIcon2.png"));
        LdBtn.addTo(iconGp);
        LdBtn.addListener(this);

        YfBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("icon/heroIcon/roleIcon3.png"));
        YfBtn.addTo(iconGp);
        YfBtn.addListener(this);

        WllBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("icon/heroIcon/roleIcon4.png"));
        WllBtn.addTo(iconGp);
        WllBtn.addListener(this);

        // The row is sized to its preferred size first so that the aligned setPosition below
        // places it correctly around (490, 301).
        iconGp.setSize(iconGp.getPrefWidth(), iconGp.getPrefHeight());
        iconGp.setPosition(490, 301, 1).addTo(this);

        dhIg = new Image(JAsset.getInstance().getTexture("roleRes/choosenIcon.png"));
        dhIg.setSize(33, 33).addTo(this);
        // This must run after dhIg is created, because dhUpdate moves it. An id outside 1 to 4 is
        // still kept as comitId, but the marker stays at its default position.
        dhUpdate(id);

        sureBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"), JAsset.getInstance().getTexture("txt/sureBtnTxt.png"));
        sureBtn.setPosition(417, 187);
        sureBtn.addTo(this);
        sureBtn.addListener(this);

    }

    /**
     * Marker x values follow the icon order in the row: id 1 sits over the first icon at x 367 and
     * id 4 over the last at x 641, all at y 258.
     */
    private void dhUpdate(int id) {
        comitId = id;
        switch (id) {
            case 1:
                dhIg.setPosition(367, 258);
                break;
            case 2:
                dhIg.setPosition(461, 258);
                break;
            case 3:
                dhIg.setPosition(552, 258);
                break;
            case 4:
                dhIg.setPosition(641, 258);
                break;
        }
    }

    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer) {
        SoundUtil.playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer) {
        if (actor == sureBtn) {
            SPUtil.getInstance().commit("userIcon", SPUtil.SPValueType.INT_EN, comitId);

            // The SettingD refresh runs in the dismissal callback, so it happens after the dialog
            // is gone and uses the id already committed above.
            MyDialog.getInst().dismiss(new NextOpt() {
                @Override
                public void nextDone() {
                    gp.updateIcon(comitId);
                }
            });
        } else if (actor == QrBtn) {
            dhUpdate(1);
        } else if (actor == LdBtn) {
            dhUpdate(2);
        } else if (actor == YfBtn) {
            dhUpdate(3);
        } else if (actor == WllBtn) {
            dhUpdate(4);
        }
    }
}
