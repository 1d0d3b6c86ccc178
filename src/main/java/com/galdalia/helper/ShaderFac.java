/*
 * Builds a grayscale sprite shader on first request and caches it in a static field until dispose;
 * the next getGrayShader call after that rebuilds it.
 */
package com.galdalia.helper;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector3;

/**
 * 着色器工厂。着色器按需创建，场景隐藏时统一释放。
 */
public class ShaderFac {

	/** 灰度权重，传给 u_gray */
	public static final Vector3 colorGray = new Vector3(0.299f, 0.587f, 0.114f);

	private static ShaderProgram grayShader;

	private ShaderFac() {
	}

	/**
	 * 灰度着色器，使用前需设置 u_gray
	 */
	public static ShaderProgram getGrayShader() {
		if (grayShader == null) {
			// The vertex stage matches SpriteBatch's default, including the 255/254 scale that
			// restores full alpha from the batch's packed vertex color, so a batch can use this
			// shader in place of its own.
			String vertex = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
					+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
					+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
					+ "uniform mat4 u_projTrans;\n"
					+ "varying vec4 v_color;\n"
					+ "varying vec2 v_texCoords;\n"
					+ "void main() {\n"
					+ " v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
					+ " v_color.a = v_color.a * (255.0/254.0);\n"
					+ " v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
					+ " gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
					+ "}\n";
			// Each tinted pixel is dotted with u_gray; with colorGray, pure red gives gray 0.299,
			// and alpha passes through unchanged.
			String fragment = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
					+ "varying vec4 v_color;\n"
					+ "varying vec2 v_texCoords;\n"
					+ "uniform sampler2D u_texture;\n"
					+ "uniform vec3 u_gray;\n"
					+ "void main() {\n"
					+ " vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
					+ " float gray = dot(c.rgb, u_gray);\n"
					+ " gl_FragColor = vec4(gray, gray, gray, c.a);\n"
					+ "}\n";
			grayShader = new ShaderProgram(vertex, fragment);
		}
		return grayShader;
	}

	public static void dispose() {
		if (grayShader != null) {
			grayShader.dispose();
			grayShader = null;
		}
	}
}
