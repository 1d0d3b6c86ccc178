/*
 * Holds one role row in private fields, each with a getter and none with a setter. The getters
 * keep the table's spelling, so init_lv and x_ofs become getInit_lv and getX_ofs. RoleManager
 * looks a row up by role id in json_file/role.json. It then unlocks the row's activeSkill in
 * SkillManager along with the role.
 */
package com.galdalia.table.parser;

import com.galdalia.enumType.CostType;

/**
 * A role.json row. bullet holds one mfsv name per bullet level; skills are ids in activeSkill.json
 * and switchSkill.json.
 */
public class Role {

	private int id;
	private String name;
	private String decs;
	private String property;
	private String baby;
	/**
	 * A CostType paired with the int price, the same pair the skill and mojing rows carry.
	 */
	private CostType unlock;
	private int price;
	private int init_lv;
	private int toMax;
	/**
	 * RoleManager.unlock passes this id to SkillManager with a new LockObjData, so the skill is
	 * open as soon as the role is.
	 */
	private int activeSkill;
	private int switchSkill;
	private String[] bullet;
	private String res;
	private String skillEffect;
	/**
	 * An int point; x_ofs, y_ofs, width and height below are ints too, while dpx and dpy are
	 * floats.
	 */
	private int fireX;
	private int fireY;
	private int x_ofs;
	private int y_ofs;
	private int width;
	private int height;
	private float dpx;
	private float dpy;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDecs() {
		return decs;
	}

	public String getProperty() {
		return property;
	}

	public String getBaby() {
		return baby;
	}

	public CostType getUnlock() {
		return unlock;
	}

	public int getPrice() {
		return price;
	}

	public int getInit_lv() {
		return init_lv;
	}

	public int getToMax() {
		return toMax;
	}

	public int getActiveSkill() {
		return activeSkill;
	}

	public int getSwitchSkill() {
		return switchSkill;
	}

	public String[] getBullet() {
		return bullet;
	}

	public String getRes() {
		return res;
	}

	public String getSkillEffect() {
		return skillEffect;
	}

	public int getFireX() {
		return fireX;
	}

	public int getFireY() {
		return fireY;
	}

	public int getX_ofs() {
		return x_ofs;
	}

	public int getY_ofs() {
		return y_ofs;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getDpx() {
		return dpx;
	}

	public float getDpy() {
		return dpy;
	}
}
