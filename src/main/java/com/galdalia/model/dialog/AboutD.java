/*
 * Builds a full-screen about panel from two layered nine-patch frames, title and description
 * images, a version label and a close button. The version text comes from the static getVersion,
 * which reads the installed package's versionName through Android's PackageManager. A press on the
 * close button plays the click sound, and a release on it dismisses the current dialog through
 * MyDialog.
 */
package com.galdalia.model.dialog;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.MainActivity;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;

public class AboutD extends Group implements Button.InputListenerEx {

    Button cancelBtn;

    public AboutD() {
        setSize(Gdx.worldWidth, Gdx.worldHeight);

        new NineImg(1).setBounds(264, 95, 469, 355).addTo(this);
        new NineImg(3).setBounds(269, 103, 455, 327).addTo(this);

        new Image(JAsset.getInstance().getTexture("common/titleBgGray.png")).setPosition(383, 431 - 1).addTo(this);
        new Image(JAsset.getInstance().getTexture("txt/aboutBtntxt.png")).setPosition(473, 435).addTo(this);
        new Image(JAsset.getInstance().getTexture("txt/aboutDesctxt.png")).setPosition(306, 132).addTo(this);

        // The version is read once at construction, so the label does not change while the panel
        // is open.
        String banStr = getVersion();

        new TTFLabel(banStr, new TTFLabel.TTFLabelStyle(25, Color.valueOf("275dcd"))).setPosition(419, 324).addTo(this);

        cancelBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
        cancelBtn.setPosition(691, 409).setScale(0.6f).addTo(this);
        cancelBtn.addListener(this);
    }

    /**
     * Casts Gdx.app to MainActivity, so the lookup only succeeds when the game runs inside that
     * activity. Any exception here, such as a failed cast or an unknown package name, is printed
     * and turns into a null result.
     */
    public static String getVersion() {
        try {
            MainActivity activity = (MainActivity) Gdx.app;
            PackageManager manager = activity.getPackageManager();
            // Flags 0 asks for no extra package details, since only versionName is read.
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer) {
        SoundUtil.playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer) {
        if (actor == cancelBtn) {
            MyDialog.getInst().dismiss();
        }
    }
}
