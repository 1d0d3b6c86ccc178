/*
 * Keeps settings in memory maps backed by one libGDX Preferences store. init reads the declared
 * keys, and getData loads any other key on first use. commit updates memory and the store
 * together, and commitAll flushes only when something changed since the last flush. Integer values
 * can carry a CRC32 check string under key + "_chk"; any mismatch found while loading sets
 * isModify until the next init.
 */
package com.galdalia.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.zip.CRC32;

/**
 * 本地存档。数据读入内存，commit 改内存和存档，commitAll 写盘。INT_EN 类型另存校验值，
 * 存档被外部改过时 isModify 为 true。
 */
public class SPUtil {

	public enum SPValueType {
		BOOL, INT, INT_EN, LONG, STRING
	}

	private static final SPUtil INSTANCE = new SPUtil();

	private static final String PREFS_NAME = "galdalia_sp";

	// 校验值的键后缀
	private static final String CHECK_SUFFIX = "_chk";

	private Preferences prefs;

	private final ObjectMap<String, Object> values = new ObjectMap<String, Object>();

	private final ObjectMap<String, SPValueType> types = new ObjectMap<String, SPValueType>();

	private boolean isDirty;

	private boolean isModify;

	private SPUtil() {
	}

	public static SPUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * @param datas 依次为 键、类型、默认值 的三元组
	 */
	public void init(Object[] datas) {
		prefs = Gdx.app.getPreferences(PREFS_NAME);
		values.clear();
		types.clear();
		isDirty = false;
		isModify = false;
		// Only whole triples are read: with 7 entries, i takes the values 0 and 3, and the
		// trailing single entry is ignored.
		for (int i = 0; i + 2 < datas.length; i += 3) {
			load((String) datas[i], (SPValueType) datas[i + 1], datas[i + 2]);
		}
	}

	public Object getData(String key) {
		return values.get(key);
	}

	/**
	 * 读取数据，第一次读取时按类型和默认值从存档载入
	 */
	@SuppressWarnings("unchecked")
	public <T> T getData(String key, SPValueType type, T defValue) {
		if (!values.containsKey(key)) {
			load(key, type, defValue);
		}
		return (T) values.get(key);
	}

	/**
	 * 按已知类型保存；未知的键按值推断类型
	 */
	public void commit(String key, Object value) {
		SPValueType type = types.get(key);
		if (type == null) {
			if (value instanceof Boolean) {
				type = SPValueType.BOOL;
			} else if (value instanceof Integer) {
				type = SPValueType.INT;
			} else if (value instanceof Long) {
				type = SPValueType.LONG;
			} else {
				type = SPValueType.STRING;
			}
		}
		commit(key, type, value);
	}

	public void commit(String key, SPValueType type, Object value) {
		types.put(key, type);
		values.put(key, value);
		switch (type) {
		case BOOL:
			prefs.putBoolean(key, (Boolean) value);
			break;
		case INT:
		case INT_EN:
			prefs.putInteger(key, (Integer) value);
			// A plain INT commit also refreshes the check when one already exists, so a key once
			// saved as INT_EN is not flagged on the next load.
			if (type == SPValueType.INT_EN || prefs.contains(key + CHECK_SUFFIX)) {
				prefs.putString(key + CHECK_SUFFIX, check(key, (Integer) value));
			}
			break;
		case LONG:
			prefs.putLong(key, (Long) value);
			break;
		case STRING:
			prefs.putString(key, (String) value);
			break;
		}
		isDirty = true;
	}

	/**
	 * 把改动写入存储
	 */
	public void commitAll() {
		if (isDirty) {
			isDirty = false;
			prefs.flush();
		}
	}

	/**
	 * 存档是否被外部修改过
	 */
	public boolean isModify() {
		return isModify;
	}

	private void load(String key, SPValueType type, Object defValue) {
		Object value;
		switch (type) {
		case BOOL:
			value = prefs.getBoolean(key, (Boolean) defValue);
			break;
		case INT:
		case INT_EN:
			// defValue must be a non-null Integer here, or unboxing throws.
			int v = prefs.getInteger(key, (Integer) defValue);
			String chk = prefs.getString(key + CHECK_SUFFIX, null);
			// A stored INT_EN value must come with its check; a key saved as INT_EN and read as
			// INT is checked too.
			if ((type == SPValueType.INT_EN && prefs.contains(key) || chk != null) && !check(key, v).equals(chk)) {
				isModify = true;
			}
			value = v;
			break;
		case LONG:
			value = prefs.getLong(key, (Long) defValue);
			break;
		default:
			value = prefs.getString(key, (String) defValue);
			break;
		}
		types.put(key, type);
		values.put(key, value);
	}

	/**
	 * The check is the CRC32 of the key, the value and a fixed suffix, as lower-case hex, so a
	 * value copied to another key also mismatches.
	 */
	private static String check(String key, int value) {
		CRC32 crc = new CRC32();
		byte[] bytes = JUtil.concat(key, "#", value, "#galdalia").getBytes();
		crc.update(bytes, 0, bytes.length);
		return Long.toHexString(crc.getValue());
	}
}
