package com.galdalia.utils.task;

/**
 * One event reported to the tasks: its type, the id it concerns (0 for any) and the amount.
 */
public class CheckObj {

	private CompReqType type;
	private int id;
	private int num;

	public CheckObj(CompReqType type, int id) {
		this(type, id, 1);
	}

	public CheckObj(CompReqType type, int id, int num) {
		this.type = type;
		this.id = id;
		this.num = num;
	}

	public CompReqType getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public int getNum() {
		return num;
	}
}
