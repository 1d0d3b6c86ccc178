/*
 * Keeps unlocked mojing cards and their levels under LockManager's lock_mojing_ keys. It stores
 * the equipped card id under mjId. One shared instance is made; the constructor is private.
 */
package com.galdalia.utils.manager.lock;

import com.galdalia.helper.SPUtil;
import com.galdalia.utils.manager.lock.data.LockObjData;

/**
 * The mojing cards (mojing.json) unlocked, their levels and the one equipped (0 for none).
 */
public class MojingManager extends LockManager<LockObjData> {

	private static MojingManager inst = new MojingManager();

	public static MojingManager getInst() {
		return inst;
	}

	private MojingManager() {
		super("mojing");
	}

	@Override
	protected LockObjData newObj() {
		return new LockObjData();
	}

	public int getMjId() {
		// Stored as plain INT, while levels use INT_EN; it reads 0 before anything is saved.
		return (Integer) SPUtil.getInstance().getData("mjId", SPUtil.SPValueType.INT, 0);
	}

	public void setMjId(int mjId) {
		SPUtil.getInstance().commit("mjId", SPUtil.SPValueType.INT, mjId);
	}
}
