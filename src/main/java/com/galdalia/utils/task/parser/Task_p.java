package com.galdalia.utils.task.parser;

import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.normal.Task.TaskType;

import java.util.List;

/**
 * A row of daily_task.json: a daily task (type DAY) or a level goal (type LEVEL, named by a
 * level's mission ids). It is met when reqType has been counted targetNum times for resId.
 */
public class Task_p {

	private int id;
	private TaskType type;
	private String desc;
	private CompReqType reqType;
	private int resId;
	private int targetNum;
	private List<Award> award;

	public int getId() {
		return id;
	}

	public TaskType getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}

	public CompReqType getReqType() {
		return reqType;
	}

	public int getResId() {
		return resId;
	}

	public int getTargetNum() {
		return targetNum;
	}

	public List<Award> getAward() {
		return award;
	}
}
