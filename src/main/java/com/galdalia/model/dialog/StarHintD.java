/*
 * Prompts for a star requirement: it shows the player's count against the needed count and offers
 * to cover the shortfall with diamonds. Confirming checks the balance through TokenManager,
 * deducts the cost and dismisses the dialog, with the map scroll's quickUnlock running in the
 * dismiss callback. Without enough diamonds, a GiftD for gift_18 is shown instead, and cancel only
 * dismisses. Because the current screen is cast to MapScreen at construction, creating this dialog
 * on any other screen type throws ClassCastException.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.screen.MapScreen;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.ButtonUtil;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.same.TokenManager;
import com.dravora.PayUtil;

public class StarHintD extends Group implements Button.InputListenerEx
{
    /**
     * The screen reference is fixed when the dialog is created and later supplies mapScroll for
     * the unlock.
     */
    MapScreen screen = (MapScreen) GameMain.screen();
    Button okBtn;
    Button cancelBtn;

    int costNum;

    public StarHintD(int allStarNum,int needStarNum)
    {
        this.setSize(Gdx.worldWidth,Gdx.worldHeight);
        new Image(JAsset.getInstance().getTexture("common/dialogBgGray.png")).setPosition(475,288, Align.center).addTo(this);
        new Image(JAsset.getInstance().getTexture("common/titleBgGray.png")).setPosition(473,392,Align.center).addTo(this);
        new Image(JAsset.getInstance().getTexture("txt/tishi.png")).setPosition(477,392,Align.center).addTo(this);
        
        new Image(JAsset.getInstance().getTexture("txt/xuqiu.png")).setPosition(474,334,Align.center).addTo(this);
        new Image(JAsset.getInstance().getTexture("common/needstar.png")).setPosition(431,293,Align.center).addTo(this);
        new TTFLabel(JUtil.concat(allStarNum,"/",needStarNum), new TTFLabel.TTFLabelStyle(24, Color.WHITE, true))
                .setPosition(495,293, Align.center)
                .addTo(this);
        // The price is one diamond per missing star: with 12 stars of 15 needed, the label reads
        // 12/15 and costNum is 3, which is also the text on okBtn.
        costNum = needStarNum-allStarNum;
        okBtn = ButtonUtil.geneBtn("common/btnBg.png", 3, "common/mjsBg.png", 35, 35, String.valueOf(costNum),
                new TTFLabel.TTFLabelStyle(24,Color.WHITE,true),70,51,"txt/yijianjiesuo.png",72,23);

        okBtn.setPosition(562, 218, Align.center)
                .addTo(this);
        okBtn.addListener(this);

        cancelBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"),JAsset.getInstance().getTexture("txt/cancelBtnTxt.png"));
        cancelBtn.setPosition(390, 218, Align.center)
                .addTo(this);
        cancelBtn.addListener(this);

    }
    
    
    @Override
    public boolean touchDown(Actor actor, float x, float y, int pointer)
    {
        SoundUtil.playSound("click");
        return true;
    }

    @Override
    public void touchUp(Actor actor, float x, float y, int pointer)
    {
        if (actor == okBtn)
        {
            // The balance is checked before deducting, and the deduction is done by adding the
            // negated cost.
            if(TokenManager.getInst().isEnoughDiamond(costNum)){
                TokenManager.getInst().addDiamond(-costNum);
                // quickUnlock runs in the NextOpt passed to dismiss, so it fires only as part of
                // closing this dialog.
                MyDialog.getInst().dismiss(new NextOpt() {
                     @Override
                     public void nextDone() {
                         screen.mapScroll.quickUnlock();
                     }
                 });
            }else{
                // GiftD is shown without dismissing this dialog first.
                MyDialog.getInst().show(new GiftD(PayUtil.PayType.gift_18));
            }

        }
        else if (actor == cancelBtn)
        {
            MyDialog.getInst().dismiss();
        }
    }

}
