/*
 * A scene's lifecycle calls plus its per-frame act and draw.
 */
package com.galdalia;

/**
 * 场景
 */
public interface Screen {

	public void resize(int width, int height);

	public void show();

	public void hide();

	public void pause();

	public void resume();

	public void act();

	public void draw();
}
