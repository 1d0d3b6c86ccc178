/*
 * Shows the rewards for a cleared level and grants them while the panel is built. The constructor
 * loads the level's LevelInfo by levId and merges its drop list into hMap through saveMap. It also
 * merges the chest list when a random roll passes the level's chest chance. Each merged entry is
 * then credited to the matching token, prop or material manager and shown as a WpItem in a row.
 * Releasing the OK button dismisses the dialog and then asks the owning WarbeaforD to refresh its
 * numbers.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.GoodsData;
import com.galdalia.model.dialog.game.WarbeaforD;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.table.parser.LevelInfo;
import com.galdalia.table.parser.Material;
import com.galdalia.table.parser.PropInfo;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.same.MaterialManager;
import com.galdalia.utils.manager.same.PropManager;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.parser.Award;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ClearResultD extends Group implements Button.InputListenerEx {

    /**
     * Merged rewards are keyed by award type name and resource id, so equal rewards from the drop
     * and chest lists become one entry.
     */
    HashMap<String, GoodsData> hMap;
    private LevelInfo data;
    private List<Award> drop;
    private HorizontalGroup hGp;
    Button okBtn;
    WarbeaforD wd;

    public ClearResultD(int levId, WarbeaforD wfd) {
        setSize(Gdx.worldWidth, Gdx.worldHeight);
        hMap = new HashMap<>();
        wd = wfd;

        data = TableManager.getInstance().getData("json_file/level.json", levId, LevelInfo.class);
        drop = data.getDrop();

        new NineImg(1).setPosition(281, 135).setSize(412, 309).addTo(this);
        new NineImg(3).setPosition(281 + 10, 135 + 10).setSize(393, 254).addTo(this);

        new Image(JAsset.getInstance().getTexture("common/titleBgGray.png")).setPosition(378, 397).addTo(this);
        new Image(JAsset.getInstance().getTexture("txt/clearTitletxt.png")).setPosition(440, 403).addTo(this);

        new Image(JAsset.getInstance().getTexture("common/titleBg.png")).setPosition(303, 356).addTo(this);
        new Image(JAsset.getInstance().getTexture("txt/clearWtxt.png")).setPosition(461, 358).addTo(this);

        new Image(JAsset.getInstance().getTexture("common/lineBg.png")).setPosition(315, 231).addTo(this);

        hGp = new HorizontalGroup();
        hGp.space(20);

        String name = null;
        for (int i = 0; i < drop.size(); i++) {
            Award award = drop.get(i);
            saveMap(award);
        }

        // Chest rewards are added only when the roll is at or below getPerc_bx, so a larger
        // perc_bx value lets more rolls pass.
        float perc = MathUtils.perc();
        if (perc <= data.getPerc_bx()) {
            for (Award award : data.getBaoxiang()) {
                saveMap(award);
            }
        }

        // HashMap order is not defined, so the order of items in the row can differ from the order
        // of the award lists.
        Collection<GoodsData> values = hMap.values();

        // Rewards are credited here, while the dialog is built, not when OK is pressed. Creating
        // this dialog twice for the same clear credits them twice.
        for (GoodsData goodsData : values) {
            switch (goodsData.getType()) {
                // Coin, diamond and stamina take their display names from fixed attributeDic
                // entries, while prop and material names are looked up by the item id.
                case coin:
                    name = TableManager.getInstance().getData("json_file/attributeDic.json", 2007, Dictionary.class).getText();
                    TokenManager.getInst().addCoin(goodsData.getNum());
                    break;
                case diamond:
                    name = TableManager.getInstance().getData("json_file/attributeDic.json", 2008, Dictionary.class).getText();
                    TokenManager.getInst().addDiamond(goodsData.getNum());
                    break;
                case prop:
                    name = TableManager.getInstance().getData("json_file/prop.json", goodsData.getId(), PropInfo.class).getName();
                    PropManager.getInst().addNum(goodsData.getId(), goodsData.getNum());
                    break;
                case stamina:
                    name = TableManager.getInstance().getData("json_file/attributeDic.json", 2009, Dictionary.class).getText();
                    MaterialManager.getInst().addNum(goodsData.getId(), goodsData.getNum());
                    break;
                case material:
                    name = TableManager.getInstance().getData("json_file/material.json", goodsData.getId(), Material.class).getName();
                    MaterialManager.getInst().addNum(goodsData.getId(), goodsData.getNum());
                    break;
            }

            hGp.addActor(new WpItem(goodsData.getId(), goodsData.getType(), goodsData.getNum(), name));
        }

        // The row is sized to its preferred size so the aligned position places it correctly
        // around (486.5, 294.5).
        hGp.setSize(hGp.getPrefWidth(), hGp.getPrefHeight());
        hGp.setPosition(486.5f, 294.5f, 1).addTo(this);

        okBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"), JAsset.getInstance().getTexture("txt/clearOKtxt.png"));
        okBtn.setPosition(412, 161).addTo(this);
        okBtn.addListener(this);
    }

    /**
     * Builds the key from the type name, an underscore and the resource id. For example, two
     * awards of the same type and resource id with counts 100 and 50 give one entry: it is created
     * from the first award and then raised by 50 through addNum.
     */
    public void saveMap(Award data) {

        String key = JUtil.concat(data.getType().name(), "_", data.getResId());

        if (hMap.containsKey(key)) {
            GoodsData tmp = hMap.get(key);
            tmp.addNum(data.getCount());
            hMap.put(key, tmp);
        } else {
            GoodsData good = new GoodsData(data);
            hMap.put(key, good);
        }
    }

    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer) {
        SoundUtil.playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer) {
        if (actor == okBtn) {
            // The WarbeaforD refresh runs after dismissal, so it reflects the amounts already
            // credited in the constructor.
            MyDialog.getInst().dismiss(new NextOpt() {
                @Override
                public void nextDone() {
                    wd.updateNum();
                }
            });
        }
    }
}
