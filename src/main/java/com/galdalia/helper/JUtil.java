/*
 * Static string and stage helpers; concat appends each argument's text, so a null argument adds
 * "null".
 */
package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 常用工具
 */
public class JUtil {

	private JUtil() {
	}

	/**
	 * 拼接字符串，如 concat("a", 1, "b") 得到 "a1b"
	 */
	public static String concat(Object... objs) {
		StringBuilder sb = new StringBuilder();
		for (Object obj : objs) {
			sb.append(obj);
		}
		return sb.toString();
	}

	/**
	 * 是否完全在屏幕外（按父坐标比较）
	 */
	public static boolean isOutScreen(Actor actor) {
		// Example: an actor 50 wide is out at x = -51, but it still counts as on screen at x =
		// -50.
		return actor.getX() > Gdx.worldWidth || actor.getY() > Gdx.worldHeight
				|| actor.getX() < -actor.getWidth() || actor.getY() < -actor.getHeight();
	}
}
