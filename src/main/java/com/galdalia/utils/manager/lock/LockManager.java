package com.galdalia.utils.manager.lock;

import com.badlogic.gdx.utils.IntMap;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.utils.manager.lock.data.LockObjData;

/**
 * What is unlocked, by id, and at which level. The level is saved under lock_name_id; 0 means
 * locked.
 */
public abstract class LockManager<T extends LockObjData> {

	private final String name;
	private final IntMap<T> objs = new IntMap<T>();

	protected LockManager(String name) {
		this.name = name;
	}

	protected abstract T newObj();

	/** Forgets what was read, so the objects are read again from the saved state. */
	public void init() {
		objs.clear();
	}

	/** The unlocked object, or null while locked. */
	public T getObj(int id) {
		T obj = objs.get(id);
		if (obj == null) {
			int lv = (Integer) SPUtil.getInstance().getData(key(id), SPUtil.SPValueType.INT_EN, 0);
			if (lv > 0) {
				obj = newObj();
				obj.setLv(lv);
				objs.put(id, obj);
			}
		}
		return obj;
	}

	public boolean isUnlocked(int id) {
		return getObj(id) != null;
	}

	/** Unlocks id with data; unlocking again keeps the first data and level. */
	public void unlock(int id, T data) {
		if (isUnlocked(id))
			return;
		objs.put(id, data);
		save(id, data);
	}

	/** Sets the level of an unlocked id; a locked one stays locked. */
	public void setLv(int id, int lv) {
		T obj = getObj(id);
		if (obj == null)
			return;
		obj.setLv(lv);
		save(id, obj);
	}

	public void addLv(int id, int num) {
		T obj = getObj(id);
		if (obj != null)
			setLv(id, obj.getLv() + num);
	}

	private void save(int id, T obj) {
		SPUtil.getInstance().commit(key(id), SPUtil.SPValueType.INT_EN, obj.getLv());
	}

	private String key(int id) {
		return JUtil.concat("lock_", name, "_", id);
	}
}
