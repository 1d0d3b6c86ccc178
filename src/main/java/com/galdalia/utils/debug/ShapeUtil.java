/*
 * Lazily creates one shared ShapeRenderer and lets a callback draw debug shapes in the main stage
 * camera's space, between begin and end.
 */
package com.galdalia.utils.debug;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.galdalia.entry.GameMain;

public class ShapeUtil {
	public interface Opt {
		void debug(ShapeRenderer shapes);
	}

	private static ShapeRenderer shapes;

	public static void showShape(Opt opt) {
		initRenderer();
		shapes.setProjectionMatrix(GameMain.screen().mainStage.getCamera().combined);
		shapes.begin();
		opt.debug(shapes);
		shapes.end();

	}

	private static void initRenderer() {
		if (shapes == null) {
			shapes = new ShapeRenderer();
			// Auto shape type lets the callback draw any shape kind within one begin/end pair.
			shapes.setAutoShapeType(true);
		}
	}
}
