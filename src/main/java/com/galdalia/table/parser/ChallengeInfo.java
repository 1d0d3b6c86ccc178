/*
 * Holds one challenge row. libGDX Json fills the fields by name, so each field name must match its
 * JSON key exactly, underscores included. The getters give read-only access to the values.
 */
package com.galdalia.table.parser;

import com.galdalia.utils.task.parser.Award;
import java.util.List;

/**
 * A challengeInfo.json row: the first stats and their rise per boss, the drops and the shapes (tmx
 * names).
 */
public class ChallengeInfo {

	/**
	 * Has no getter; TableManager keys the row by this id field.
	 */
	private int id;
	/**
	 * Each stat is a pair of a value and its _add partner: bossHp with b_hp_add, bossAtk with
	 * b_atk_add, bossCollision with b_c_add, and the same pattern for the mons fields.
	 */
	private int bossHp;
	private int b_hp_add;
	private int bossAtk;
	private int b_atk_add;
	private int bossCollision;
	private int b_c_add;
	private int monsHp;
	private int m_hp_add;
	private int monsAtk;
	private int m_atk_add;
	private int monsCollision;
	private int m_c_add;
	/**
	 * Filled by Json as a List of Award.
	 */
	private List<Award> drop;
	/**
	 * Kept apart from shapes, which is a separate array.
	 */
	private String first_shape;
	private String[] shapes;

	public int getBossHp() {
		return bossHp;
	}

	public int getB_hp_add() {
		return b_hp_add;
	}

	public int getBossAtk() {
		return bossAtk;
	}

	public int getB_atk_add() {
		return b_atk_add;
	}

	public int getBossCollision() {
		return bossCollision;
	}

	public int getB_c_add() {
		return b_c_add;
	}

	public int getMonsHp() {
		return monsHp;
	}

	public int getM_hp_add() {
		return m_hp_add;
	}

	public int getMonsAtk() {
		return monsAtk;
	}

	public int getM_atk_add() {
		return m_atk_add;
	}

	public int getMonsCollision() {
		return monsCollision;
	}

	public int getM_c_add() {
		return m_c_add;
	}

	public List<Award> getDrop() {
		return drop;
	}

	public String getFirst_shape() {
		return first_shape;
	}

	public String[] getShapes() {
		return shapes;
	}
}
