package com.galdalia.blt_factory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.galdalia.jar.ctrl.ParseMFSV;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.motion.EnemyMotionData;

/**
 * Parses each .mfsv file (a path under the assets) once and keeps the result until clear. The
 * parsed data is shared, so users must not change it.
 */
public class MfsvFac {
	private static final ObjectMap<String, DanmuData> bullets = new ObjectMap<String, DanmuData>();
	private static final ObjectMap<String, OrderedMap<Integer, EnemyMotionData>> enemies = new ObjectMap<String, OrderedMap<Integer, EnemyMotionData>>();

	/** 弹幕文件 */
	public static DanmuData getBullet(String path) {
		DanmuData data = bullets.get(path);
		if (data == null) {
			data = ParseMFSV.parseBullet(read(path));
			bullets.put(path, data);
		}
		return data;
	}

	/** 怪物文件: the enemies in file order. */
	public static ObjectMap.Values<EnemyMotionData> getEnemy(String path) {
		OrderedMap<Integer, EnemyMotionData> data = enemies.get(path);
		if (data == null) {
			data = ParseMFSV.parseEnemy(read(path));
			enemies.put(path, data);
		}
		return data.values();
	}

	public static void clear() {
		bullets.clear();
		enemies.clear();
	}

	private static String read(String path) {
		return Gdx.files.internal(path).readString("UTF-8").trim();
	}
}
