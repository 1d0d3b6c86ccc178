package com.galdalia.utils.task.game;

import com.badlogic.gdx.utils.Array;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.parser.Task_p;

/**
 * The goals (mission ids in level.json, rows of daily_task.json) of the level about to be played.
 * Each goal met when the level is passed is saved as a star of that level.
 */
public class LevelTask {

	private static LevelTask instance = new LevelTask();

	private Array<LevelTaskInfo> tasks = new Array<LevelTaskInfo>();

	public static LevelTask getInstance() {
		return instance;
	}

	/** Starts the goals of a level afresh. */
	public void initGameTask(int levelId, int[] mission) {
		tasks.clear();
		for (int i = 0; i < mission.length; i++) {
			tasks.add(new LevelTaskInfo(
					TableManager.getInstance().getData("json_file/daily_task.json", mission[i], Task_p.class)));
		}
	}

	public LevelTaskInfo getTask(int taskId) {
		for (int i = 0; i < tasks.size; i++) {
			if (tasks.get(i).getTask_p().getId() == taskId)
				return tasks.get(i);
		}
		return null;
	}

	public void completeCheck(CheckObj... objs) {
		for (int i = 0; i < tasks.size; i++) {
			for (CheckObj obj : objs) {
				tasks.get(i).getCompCond().check(obj);
			}
		}
	}

	/** Whether the goal was met in an earlier pass of the level. */
	public boolean isCompleteAddSaveState(int levelId, int taskId) {
		return (Boolean) SPUtil.getInstance().getData(key(levelId, taskId), SPUtil.SPValueType.BOOL, false);
	}

	/** Saves the goals met in this run; goals met before stay met. */
	public void passLevel(int levelId) {
		for (int i = 0; i < tasks.size; i++) {
			if (tasks.get(i).isComplete())
				SPUtil.getInstance().commit(key(levelId, tasks.get(i).getTask_p().getId()), SPUtil.SPValueType.BOOL, true);
		}
	}

	/** A failed run saves nothing; its counts are dropped. */
	public void faildLevel(int levelId) {
		tasks.clear();
	}

	private String key(int levelId, int taskId) {
		return JUtil.concat("level_task_", levelId, "_", taskId);
	}
}
