/*
 * Json reads type by its enum name, so the JSON text must match a ResType constant.
 */
package com.galdalia.table.parser;

import com.galdalia.utils.task.ResType;

/**
 * A drop_info.json row.
 */
public class DropInfo {

	private int id;
	private ResType type;
	private int res_id;
	private int count;

	public ResType getType() {
		return type;
	}

	public int getRes_id() {
		return res_id;
	}

	public int getCount() {
		return count;
	}
}
