/*
 * Loads the libGDX natives and the gdx-freetype library, starts JAsset, and gives TtfUtil a
 * TrueType font from the assets folder. The tests then check that TTFLabel's font has a glyph for
 * every character it shows. This includes a second label made from the same style with other
 * characters, and a label whose text is replaced.
 */
package com.galdalia.ui;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.TtfUtil;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

public class TTFLabelTest {

	@BeforeClass
	public static void fonts() {
		NoGl.install();
		// The core natives are loaded before gdx-freetype, and NoGl is installed first so that
		// font textures can be made.
		GdxNativesLoader.load();
		new SharedLibraryLoader().load("gdx-freetype");
		JAsset.getInstance().init();
		TtfUtil.getInstace().init(new FileHandle(new File("src/main/assets/notEncrypt/font/zhunyuan.ttf")));
	}

	/**
	 * True only if the label's font data has a glyph for each character of text; an empty text
	 * gives true.
	 */
	static boolean shows(TTFLabel label, String text) {
		BitmapFont.BitmapFontData data = label.getStyle().font.getData();
		for (int i = 0; i < text.length(); i++) {
			if (!data.hasGlyph(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void everyTextGetsGlyphsForItsCharacters() {
		TTFLabel.TTFLabelStyle style = new TTFLabel.TTFLabelStyle(20, Color.WHITE, 2, Color.BLACK);
		TTFLabel waiting = new TTFLabel("等待", style);
		// same style, other characters
		TTFLabel cancel = new TTFLabel("取消匹配", style);
		// cancel is built after waiting from the same style object, yet its own characters must be
		// present.
		assertTrue(shows(cancel, "取消匹配"));

		// New characters set on an existing label must get glyphs as well.
		waiting.setText("匹配成功");
		assertTrue(shows(waiting, "匹配成功"));
	}
}
