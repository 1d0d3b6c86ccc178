package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.TreeSet;

/**
 * Singleton wrapping one FreeType generator. An init overload must run before any getFont call,
 * since the generator and the character set are created there.
 */
public class TtfUtil {

	private static final TtfUtil INSTANCE=new TtfUtil();
	
	private FreeTypeFontGenerator generator;
	
	private TreeSet<Character> strSet;
	
	private final com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
	
	private boolean isInit;
	
	private TtfUtil() {
	}
	    
	public static TtfUtil getInstace() {
		return INSTANCE;
	}
	
	public void init(FileHandle ttfFile) {
		isInit=true;
		generator = new FreeTypeFontGenerator(ttfFile);
		strSet=new TreeSet<Character>();
	}
	
	public void init(String ttfPath) {
		init(Gdx.files.internal(ttfPath));
	}
	
	
	/**
	 * 初始化
	 */
	public void init(){
		// Android system font paths, with DroidSans tried when DroidSansFallback is absent.
		FileHandle ttfFile = Gdx.files.absolute("/system/fonts/DroidSansFallback.ttf");
		if (!ttfFile.exists()) {
			ttfFile=Gdx.files.absolute("/system/fonts/DroidSans.ttf");
		}
		init(ttfFile);
	}
	
	public boolean isInit() {
		return isInit;
	}
	
	/**
	 * 获取ttf字体
	 * @param string
	 * @param size			
	 * @return BitmapFont
	 */
	public BitmapFont getFont(String string, int size) {
		return getFont(string, size, Color.WHITE, 0, Color.BLACK);
	}
	/**
	 * 获取ttf字体
	 * @param string
	 * @param size
	 * @param color			
	 * @return BitmapFont
	 */
	public BitmapFont getFontBold(String string, int size,Color color) {
		// A half-unit border in the glyph colour thickens strokes so the text looks bold.
		return getFont(string, size, color, 0.5f, color);
	}
	
	/**
	 * 获取ttf字体
	 * @param string
	 * @param size
	 * @param fontColor		
	 * @param borderColor		
	 * @return BitmapFont
	 */
	public BitmapFont getFont(String string, int size,Color fontColor,Color borderColor) {
		// This overload always uses a border width of 1.
		return getFont(string, size, fontColor, 1, borderColor);
	}
	
	/**
	 * 获取ttf字体
	 * @param string
	 * @param size
	 * @param fontColor			默认Color.WHITE
	 * @param borderWidth		默认0，无 边缘厚度
	 * @param borderColor		默认Color.BLACK
	 * @return BitmapFont
	 */
	public BitmapFont getFont(String string, int size, Color fontColor, float borderWidth, Color borderColor) {
		return getNoReapteFont(getNoReapteStr(string),size,fontColor,borderWidth,borderColor);
	}
	
	
	/**
	 * 获取ttf字体
	 * @param NoReapteString
	 * @param size			
	 * @return BitmapFont
	 */
	public BitmapFont getNoReapteFont(String NoReapteString, int size) {
		return getNoReapteFont(NoReapteString, size, Color.WHITE, 0, Color.BLACK);
	}
	/**
	 * 获取ttf字体
	 * @param NoReapteString
	 * @param size
	 * @param color			
	 * @return BitmapFont
	 */
	public BitmapFont getNoReapteFontBold(String NoReapteString, int size,Color color) {
		return getNoReapteFont(NoReapteString, size, color, 0.5f, color);
	}
	
	/**
	 * 获取ttf字体
	 * @param NoReapteString 不重复的字符
	 * @param size
	 * @param fontColor		
	 * @param borderColor		
	 * @return BitmapFont
	 */
	public BitmapFont getNoReapteFont(String NoReapteString, int size,Color fontColor,Color borderColor) {
		return getNoReapteFont(NoReapteString, size, fontColor, 1, borderColor);
	}
	
	
	/**
	 * 获取ttf字体
	 * @param NoReapteString 不重复的字符
	 * @param size
	 * @param fontColor			默认Color.WHITE
	 * @param borderWidth		默认0，无 边缘厚度
	 * @param borderColor		默认Color.BLACK
	 * @return BitmapFont
	 */
	public BitmapFont getNoReapteFont(String NoReapteString, int size, Color fontColor, float borderWidth, Color borderColor) {
		String key =JUtil.concat(size,"_",fontColor.toString(),"_",borderWidth,"_",borderColor.toString(),"_",NoReapteString);
		BitmapFont font = JAsset.getInstance().getTTFont(key);
		if (font==null) {
			FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
			parameter.characters=NoReapteString;
			parameter.size=size;
			parameter.color=fontColor;
			parameter.borderWidth=borderWidth;
			parameter.borderColor = borderColor;
			font = generator.generateFont(parameter);
			JAsset.getInstance().manager(key,font);
		}
		return font;
	}

	/**
	 * 去除重复字符
	 * @param str
	 * @return String 去重了
	 */
	public String getNoReapteStr(String str) {
		// The builder and set are shared fields reused on every call. The set is cleared at the
		// end so each call starts empty. "aba" gives "ab", keeping first-occurrence order.
		sb.setLength(0);
		char ch;
		int length = str.length();
		for (int i = 0; i < length; i++) {
			ch = str.charAt(i);
			if (!strSet.contains(ch)) {
				sb.append(ch);
				strSet.add(ch);
			}
		}
		strSet.clear();
		return sb.toString();
	}
	
	/**
	 * 释放资源
	 */
	public void dispose() {
		// Guards against dispose running before any init has created the generator.
		if (isInit) {
			generator.dispose();
		}
	}
}
