package com.galdalia.utils.task.game;

import com.galdalia.utils.task.CompCond;
import com.galdalia.utils.task.parser.Task_p;

/**
 * One goal of the level being played, counted from zero.
 */
public class LevelTaskInfo {

	private Task_p task_p;
	private CompCond compCond;

	public LevelTaskInfo(Task_p task_p) {
		this.task_p = task_p;
		compCond = new CompCond(task_p, 0);
	}

	public Task_p getTask_p() {
		return task_p;
	}

	public CompCond getCompCond() {
		return compCond;
	}

	public boolean isComplete() {
		return compCond.isComplete();
	}
}
