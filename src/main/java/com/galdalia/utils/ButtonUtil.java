/*
 * Builds ColorChangeBtn buttons from a background image, a horizontal row of an icon and a price
 * element centered at one point, and one more image centered at another point on top. The long
 * overloads take explicit sizes, and the short ones forward zeros, which keep each texture's own
 * size. The first two families differ only in whether the price is a TTFLabel or an ImgLabel; the
 * last pair puts a second image in the row in place of a label.
 */
package com.galdalia.utils;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.ui.ImgLabel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;

public class ButtonUtil {

	public static Button geneBtn(String bgPath, float btnW, float btnH, float space, String modIconPath, float iconW, float iconH,
			String modifyPrice, TTFLabel.TTFLabelStyle style, float priceGX, float priceGY, String priceBgPath, float priceBgX,
			float priceBgY, float priceBgW, float priceBgH) {
		Image btnImg1 = new Image(JAsset.getInstance().getTexture(bgPath));
		// The size is applied only when both values are positive, so passing 0 for either keeps
		// the texture's natural size.
		if(btnW>0&&btnH>0) {
			btnImg1.setSize(btnW, btnH);
		}
		Button btn1 = new ColorChangeBtn(btnImg1);
		HorizontalGroup priceGroup = new HorizontalGroup();
		priceGroup.space(space);
		Image modify1Icon = new Image(JAsset.getInstance().getTexture(modIconPath));
		if(iconW>0&&iconH>0) {
			// The icon is sized through its drawable's minimum size rather than setSize, because
			// the horizontal group lays out its children by preferred size, which for an Image
			// comes from its drawable.
			modify1Icon.getDrawable().setMinWidth(iconW);
			modify1Icon.getDrawable().setMinHeight(iconH);
		}
		modify1Icon.addTo(priceGroup);
		new TTFLabel(modifyPrice, style).addTo(priceGroup);
		// The group is sized to its preferred size before positioning, so that centering at
		// (priceGX, priceGY) uses the real laid-out size.
		priceGroup.setSize(priceGroup.getPrefWidth(), priceGroup.getPrefHeight());
		priceGroup.setPosition(priceGX, priceGY, Align.center).addTo(btn1);
		Image nvBtn1 = new Image(JAsset.getInstance().getTexture(priceBgPath));
		if(priceBgW>0&&priceBgH>0) {
			nvBtn1.setSize(priceBgW, priceBgH);
		}
		// Added after the price row, so this image draws above it.
		nvBtn1.setPosition(priceBgX, priceBgY, Align.center).addTo(btn1);
		return btn1;
	}
	public static Button geneBtn(String bgPath, float space, String modIconPath, float iconW, float iconH,
			String modifyPrice, TTFLabel.TTFLabelStyle style, float priceGX, float priceGY, String priceBgPath, float priceBgX,
			float priceBgY) {
		// Zero sizes leave the background and price-background images at texture size.
		return ButtonUtil.geneBtn(bgPath, 0, 0, space, modIconPath, iconW, iconH, modifyPrice, style, priceGX, priceGY, priceBgPath, priceBgX, priceBgY, 0, 0);
}
	public static Button geneBtn(String bgPath, float space, String modIconPath,
			String modifyPrice, TTFLabel.TTFLabelStyle style, float priceGX, float priceGY, String priceBgPath, float priceBgX,
			float priceBgY) {
		// A zero icon size keeps the icon at its texture size.
		return ButtonUtil.geneBtn(bgPath, space, modIconPath, 0, 0, modifyPrice, style, priceGX, priceGY, priceBgPath, priceBgX, priceBgY);
	}

	public static Button geneBtn(String bgPath, float btnW, float btnH, float space, String modIconPath, float iconW, float iconH,
			String modifyPrice, ImgLabel.ImgLStyle style, float priceGX, float priceGY, String priceBgPath, float priceBgX,
			float priceBgY, float priceBgW, float priceBgH) {
		Image btnImg1 = new Image(JAsset.getInstance().getTexture(bgPath));
		if(btnW>0&&btnH>0) {
			btnImg1.setSize(btnW, btnH);
		}
		Button btn1 = new ColorChangeBtn(btnImg1);
		HorizontalGroup priceGroup = new HorizontalGroup();
		priceGroup.space(space);
		Image modify1Icon = new Image(JAsset.getInstance().getTexture(modIconPath));
		if(iconW>0&&iconH>0) {
			modify1Icon.getDrawable().setMinWidth(iconW);
			modify1Icon.getDrawable().setMinHeight(iconH);
		}
		modify1Icon.addTo(priceGroup);
		// Identical to the TTFLabel version except that the price is an ImgLabel built from the
		// given style.
		new ImgLabel(modifyPrice, style).addTo(priceGroup);
		priceGroup.setSize(priceGroup.getPrefWidth(), priceGroup.getPrefHeight());
		priceGroup.setPosition(priceGX, priceGY, Align.center).addTo(btn1);
		Image nvBtn1 = new Image(JAsset.getInstance().getTexture(priceBgPath));
		if(priceBgW>0&&priceBgH>0) {
			nvBtn1.setSize(priceBgW, priceBgH);
		}
		nvBtn1.setPosition(priceBgX, priceBgY, Align.center).addTo(btn1);
		return btn1;
	}
	public static Button geneBtn(String bgPath, float space, String modIconPath, float iconW, float iconH,
			String modifyPrice, ImgLabel.ImgLStyle style, float priceGX, float priceGY, String priceBgPath, float priceBgX,
			float priceBgY) {
		return ButtonUtil.geneBtn(bgPath, 0, 0, space, modIconPath, iconW, iconH, modifyPrice, style, priceGX, priceGY, priceBgPath, priceBgX, priceBgY, 0, 0);
}
	public static Button geneBtn(String bgPath, float space, String modIconPath,
			String modifyPrice, ImgLabel.ImgLStyle style, float priceGX, float priceGY, String priceBgPath, float priceBgX,
			float priceBgY) {
		return ButtonUtil.geneBtn(bgPath, space, modIconPath, 0, 0, modifyPrice, style, priceGX, priceGY, priceBgPath, priceBgX, priceBgY);
	}

	/**
	 * In this variant the row holds the icon and a second image (priceBg) in place of a label, and
	 * a third image, priceTxt, is centered at (priceTX, priceTY) above the row.
	 */
	public static Button geneBtn(String bgPath, float btnW, float btnH, float space,
			String moIconPath,
			float iconW, float iconH,
			String priceBg, float priceBgW, float priceBgH, float priceGX, float priceGY,
			String priceTxt, float priceTX, float priceTY, float priceTW, float priceTH) {
		// 背景
		Image moBtnImg = new Image(JAsset.getInstance().getTexture(bgPath));
		if(btnW>0&&btnH>0) {
			moBtnImg.setSize(btnW, btnH);
		}
		Button moBtn = new ColorChangeBtn(moBtnImg);
        HorizontalGroup moGroup = new HorizontalGroup();
		moGroup.space(space);
		// 图标
        Image snStrengthenImg = new Image(JAsset.getInstance().getTexture(moIconPath));
        if(iconW>0&&iconH>0) {
        	snStrengthenImg.getDrawable().setMinWidth(iconW);
        	snStrengthenImg.getDrawable().setMinHeight(iconH);
        }
        snStrengthenImg.addTo(moGroup);
        Image moStrengthenStr = new Image(JAsset.getInstance().getTexture(priceBg));
        if(priceBgW>0&&priceBgH>0) {
        	// Like the icon, this row image is sized through its drawable's minimum size so the
        	// group's layout picks it up; the text image below uses setSize because it is
        	// positioned directly.
        	moStrengthenStr.getDrawable().setMinWidth(priceBgW);
        	moStrengthenStr.getDrawable().setMinHeight(priceBgH);
        }
        moStrengthenStr.addTo(moGroup);
        moGroup.setSize(moGroup.getPrefWidth(), moGroup.getPrefHeight());
        moGroup.setPosition(priceGX, priceGY, Align.center).addTo(moBtn);
        Image txtImg = new Image(JAsset.getInstance().getTexture(priceTxt));
        if(priceTW>0&&priceTH>0) {
        	txtImg.setSize(priceTW, priceTH);
        }
        txtImg.setPosition(priceTX, priceTY,Align.center);
        txtImg.addTo(moBtn);
        return moBtn;
	}
	public static Button geneBtn(String bgPath, float space, String moIconPath, float iconW, float iconH, String priceBg, float priceGX, float priceGY, String priceTxt, float priceTX, float priceTY) {
		// Passes zeros for the button, row-image and text-image sizes so all three keep their
		// texture sizes, while the icon size is still applied.
		return geneBtn(bgPath, 0, 0, space, moIconPath, iconW, iconH, priceBg, 0, 0, priceGX, priceGY, priceTxt, priceTX, priceTY, 0, 0);
	}

}
