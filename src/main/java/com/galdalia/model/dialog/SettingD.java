/*
 * Builds the settings panel as a full-world Group: music and sound toggles, a hinted text field
 * with a DJtxt button, the player's portrait and stored name, a button for changing the portrait,
 * and a close button. The constructor reads the stored preferences once, so each toggle starts
 * with the texture that matches its saved state. touchUp flips a toggle, commits it to SPUtil
 * right away and swaps the toggle image's drawable in place. Switching music also starts or stops
 * the background track. The change button opens ChooseIconD with this panel, and updateIcon swaps
 * the portrait texture for a given index.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.galdalia.extensions.NineImg;
import com.galdalia.extensions.TextField;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;

public class SettingD extends Group implements Button.InputListenerEx {

    Button musicBtn;
    /**
     * Local copy of the isMusicOn preference, flipped and recommitted on each release of musicBtn.
     */
    boolean isMusic;
    /**
     * Kept as a field so touchUp can replace its drawable without rebuilding musicBtn.
     */
    Image music_Ig;
    Button soundBtn;
    boolean isSound;
    Image sound_Ig;

    Button changeBtn;
    Button closeBtn;
    Button DJBtn;
    Image iconIg;
    private String data;
    /**
     * Portrait index, read from SPUtil only in the constructor.
     */
    int idIcon;

    public SettingD() {
        // Every child below is placed with absolute coordinates inside this world-sized group.
        setSize(Gdx.worldWidth, Gdx.worldHeight);
        idIcon = (int) SPUtil.getInstance().getData("userIcon", SPUtil.SPValueType.INT_EN, 1);

        new NineImg(4)
                .setSize(500, 336)
                .setPosition(239, 94)
                .addTo(this);
        new Image(JAsset.getInstance().getTexture("common/warTitle.png"))
                .setPosition(317, 392)
                .addTo(this);
        new Image(JAsset.getInstance().getTexture("txt/settingTxt.png"))
                .setPosition(430, 403)
                .addTo(this);

        new Image(JAsset.getInstance().getTexture("gameRes/pause/pauseMusic.png")).
                setPosition(347, 266)
                .addTo(this);
        new Image(JAsset.getInstance().getTexture("txt/musicBg.png"))
                .setPosition(392, 274)
                .addTo(this);

        // The cast requires the isMusicOn entry to hold a Boolean; the branch picks the Up or Down
        // texture so the toggle matches the stored state.
        isMusic = (boolean) SPUtil.getInstance().getData("isMusicOn");
        if (isMusic) {
            music_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"));
        } else {
            music_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"));
        }
        musicBtn = new ScaleChangeBtn(music_Ig);
        musicBtn.setPosition(557, 285, Align.center)
                .addTo(this);
        musicBtn.addListener(this);

        new Image(JAsset.getInstance().getTexture("gameRes/pause/pauseSound.png"))
                .setPosition(350, 212)
                .addTo(this);

        new Image(JAsset.getInstance().getTexture("txt/soundBg.png"))
                .setPosition(392, 217)
                .addTo(this);

        isSound = (boolean) SPUtil.getInstance().getData("isSoundOn");
        if (isSound) {
            sound_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"));
        } else {
            sound_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"));
        }
        soundBtn = new ScaleChangeBtn(sound_Ig);
        soundBtn.addListener(this);
        soundBtn.setPosition(557, 224, Align.center).addTo(this);

        new Image(JAsset.getInstance().getTexture("common/settingshu.png"))
                .setPosition(309, 134)
                .addTo(this);

        // Only the text of the dictionary entry keyed 2018 is used, as the field's hint.
        Dictionary dy = TableManager.getInstance().getData("json_file/attributeDic.json", 2018, Dictionary.class);
        TextField txtDj = new TextField(20, Color.WHITE);
        txtDj.setSize(198, 30);
        txtDj.setHintText(dy.getText());
        txtDj.setPosition(316, 143).addTo(this);

        DJBtn = new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/btnBg.png")).setSize(142,64), JAsset.getInstance().getTexture("txt/DJtxt.png"));

        DJBtn.setPosition(546, 127)
                .addTo(this);
        DJBtn.addListener(this);

        // JUtil.concat builds the path from the stored index, e.g. idIcon 3 gives
        // icon/heroIcon/roleIcon3.png; the bounds then fix the image at 84x83.
        iconIg = new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", idIcon, ".png")));
        iconIg.setBounds(290, 313, 84, 83);
        addActor(iconIg);

        new Image(JAsset.getInstance().getTexture("common/nameBg.png"))
                .setPosition(380, 333)
                .addTo(this);

        // The stored name is cast to String, and alignment 1 is Align.center, so the label is
        // centred on (492, 355).
        data = (String) SPUtil.getInstance().getData("name");
        new TTFLabel(data, new TTFLabel.TTFLabelStyle(20, Color.WHITE))
                .setPosition(492, 355, 1)
                .addTo(this);
        changeBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/ggtxBtn.png"));
        changeBtn.setPosition(624, 321)
                .addTo(this);
        changeBtn.addListener(this);


        // The size is set after a bottom-left setPosition, so the button grows from (674, 385).
        closeBtn = new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/warCloseBtn.png")));
        closeBtn.setPosition(674, 385)
                .setSize(50, 50)
                .addTo(this);
        closeBtn.addListener(this);


    }

    /**
     * Uses the same path rule as the constructor but changes only the drawable; neither idIcon nor
     * the stored userIcon value is updated here.
     */
    public void updateIcon(int i){
        iconIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", i, ".png")))));
    }

    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer) {
        // The click sound plays on press of any button this panel listens to, and the press is
        // reported as handled.
        SoundUtil.playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer) {
        // This check stands apart from the chain below, but an actor matches at most one button,
        // so at most one branch runs per release.
        if (actor == closeBtn) {
            MyDialog.getInst().dismiss();
        }
        if (actor == soundBtn) {
            // The new state is committed before the image swap, so it is stored as soon as the
            // toggle is released.
            isSound = !isSound;
            SPUtil.getInstance().commit("isSoundOn", isSound);
            if (isSound) {
                sound_Ig.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"))));
            } else {
                sound_Ig.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"))));
            }
        } else if (actor == musicBtn) {
            isMusic = !isMusic;
            SPUtil.getInstance().commit("isMusicOn", isMusic);
            if (isMusic) {
                // Turning music on always plays mainStartBg, whichever track was playing before.
                SoundUtil.playMusic("mainStartBg");
                music_Ig.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"))));
            } else {
                SoundUtil.stopMusic();
                music_Ig.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"))));
            }
        }else if(actor == changeBtn){
            // The index is read from SPUtil again rather than taken from idIcon, which is set only
            // in the constructor; ChooseIconD is then shown without dismissing this panel first.
            int i = (int)SPUtil.getInstance().getData("userIcon", SPUtil.SPValueType.INT_EN,1);
            MyDialog.getInst().show(new ChooseIconD(this,i));
        }
    }


}
