/*
 * Lets libGDX Textures be built on a plain JVM. install puts proxy GL20 and Graphics objects into
 * Gdx's static fields, and their methods do nothing but return a fixed default. texture then wraps
 * a TextureData that says it is prepared custom data of the given size. install must run before
 * texture, because the Texture constructor calls into Gdx.gl.
 */
package com.galdalia.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** Test helper: a GL and graphics that do nothing, so textures can be made off the device. */
class NoGl {

	static void install() {
		InvocationHandler nothing = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				// int results are 1, boolean results false and float results 0. Any other return
				// type, such as void or an object, gets null.
				Class<?> type = method.getReturnType();
				return type == int.class ? (Object) 1 : type == boolean.class ? (Object) false
						: type == float.class ? (Object) 0f : null;
			}
		};
		// Gdx.gl and Gdx.gl20 point at the same proxy, so code reading either field gets it.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, nothing);
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class }, nothing);
	}

	static Texture texture(final int width, final int height) {
		// Because the data is Custom and already prepared, the Texture hands upload to
		// consumeCustomData, which sends nothing. The size comes only from getWidth and getHeight.
		return new Texture(new TextureData() {
			public TextureDataType getType() { return TextureDataType.Custom; }
			public boolean isPrepared() { return true; }
			public void prepare() { }
			public Pixmap consumePixmap() { return null; }
			public boolean disposePixmap() { return false; }
			public void consumeCustomData(int target) { }
			public int getWidth() { return width; }
			public int getHeight() { return height; }
			public Pixmap.Format getFormat() { return Pixmap.Format.RGBA8888; }
			public boolean useMipMaps() { return false; }
			public boolean isManaged() { return false; }
		});
	}
}
