package com.galdalia.utils.manager.lock;

import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Role;
import com.galdalia.utils.manager.lock.data.LockObjData;
import com.galdalia.utils.manager.lock.data.RoleData;

/**
 * The roles unlocked and their levels, the main hero and the support hero (0 for none).
 */
public class RoleManager extends LockManager<RoleData> {

	private static RoleManager inst = new RoleManager();

	public static RoleManager getInst() {
		return inst;
	}

	private RoleManager() {
		super("role");
	}

	@Override
	protected RoleData newObj() {
		return new RoleData();
	}

	/** A role comes with its active skill, which the role screens show at once. */
	@Override
	public void unlock(int id, RoleData data) {
		super.unlock(id, data);
		Role role = TableManager.getInstance().getData("json_file/role.json", id, Role.class);
		SkillManager.getInst().unlock(role.getActiveSkill(), new LockObjData());
	}

	public int getMainHeroId() {
		return (Integer) SPUtil.getInstance().getData("mainHeroId", SPUtil.SPValueType.INT, 0);
	}

	public void setMainHeroId(int roleId) {
		SPUtil.getInstance().commit("mainHeroId", SPUtil.SPValueType.INT, roleId);
	}

	public int getSuppHeroId() {
		return (Integer) SPUtil.getInstance().getData("suppHeroId", SPUtil.SPValueType.INT, 0);
	}

	public void setSuppHeroId(int roleId) {
		SPUtil.getInstance().commit("suppHeroId", SPUtil.SPValueType.INT, roleId);
	}
}
