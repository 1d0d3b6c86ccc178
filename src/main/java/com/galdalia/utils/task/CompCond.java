package com.galdalia.utils.task;

import com.galdalia.utils.task.parser.Task_p;

/**
 * A task's condition with its running count: targetNum is the goal from the table, targetCount
 * what has been counted so far.
 */
public class CompCond {

	private CompReqType type;
	private int resId;
	private int targetNum;
	private int targetCount;

	public CompCond(Task_p task_p, int targetCount) {
		type = task_p.getReqType();
		resId = task_p.getResId();
		targetNum = task_p.getTargetNum();
		this.targetCount = targetCount;
	}

	/**
	 * Counts obj if it is of this type and names this condition's id (0 in both means any).
	 */
	public boolean check(CheckObj obj) {
		if (obj.getType() != type || obj.getId() != resId)
			return false;
		targetCount += obj.getNum();
		return true;
	}

	public boolean isComplete() {
		return type.isLimit() ? targetCount <= targetNum : targetCount >= targetNum;
	}

	public CompReqType getType() {
		return type;
	}

	public int getResId() {
		return resId;
	}

	public int getTargetNum() {
		return targetNum;
	}

	public int getTargetCount() {
		return targetCount;
	}
}
