package com.galdalia.screen_trans;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * 场景转换效果
 */
public interface ScreenTransition {

	/**
	 * @return 转换总时长(秒)
	 */
	public float getDuration();

	/**
	 * @param alpha 转换进度 0~1
	 */
	public void render(Batch batch, Texture currScreen, Texture nextScreen, float alpha);
}
