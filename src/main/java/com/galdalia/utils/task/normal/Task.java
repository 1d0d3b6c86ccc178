package com.galdalia.utils.task.normal;

import com.badlogic.gdx.utils.Array;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompCond;
import com.galdalia.utils.task.parser.Task_p;

/**
 * The player's tasks from daily_task.json (all rows but the level goals). Counts and claims are
 * saved at once; the award itself is granted by whoever shows it (GoodsD).
 */
public class Task {

	public enum TaskType {
		// 每日任务
		DAY,
		// 关卡目标
		LEVEL
	}

	private static Task instance = new Task();

	private Array<Task_p> tasks = new Array<Task_p>();

	public static Task getInstance() {
		return instance;
	}

	public void init() {
		tasks.clear();
		Array<Task_p> dataList = TableManager.getInstance().getDataList("json_file/daily_task.json", Task_p.class);
		for (int i = 0; i < dataList.size; i++) {
			if (dataList.get(i).getType() != TaskType.LEVEL)
				tasks.add(dataList.get(i));
		}
	}

	public Array<Task_p> getTasks() {
		return tasks;
	}

	public void completeCheck(CheckObj... objs) {
		for (int i = 0; i < tasks.size; i++) {
			Task_p task_p = tasks.get(i);
			CompCond cond = getCompCond(task_p);
			// A met or claimed task counts no further.
			if (cond.isComplete() || isReceived(task_p))
				continue;
			boolean changed = false;
			for (CheckObj obj : objs) {
				changed |= cond.check(obj);
			}
			if (changed)
				SPUtil.getInstance().commit(countKey(task_p), SPUtil.SPValueType.INT, cond.getTargetCount());
		}
	}

	/** The task's condition with its saved count. */
	public CompCond getCompCond(Task_p task_p) {
		int count = (Integer) SPUtil.getInstance().getData(countKey(task_p), SPUtil.SPValueType.INT, 0);
		return new CompCond(task_p, count);
	}

	public boolean isReceived(Task_p task_p) {
		return (Boolean) SPUtil.getInstance().getData(recvKey(task_p), SPUtil.SPValueType.BOOL, false);
	}

	/**
	 * Marks a met task's award as claimed. False, and nothing changes, if the task is not met or
	 * was claimed already.
	 */
	public boolean receive(Task_p task_p) {
		if (!getCompCond(task_p).isComplete() || isReceived(task_p))
			return false;
		SPUtil.getInstance().commit(recvKey(task_p), SPUtil.SPValueType.BOOL, true);
		return true;
	}

	/** True if some task is met and not yet claimed. */
	public boolean hasComp() {
		for (int i = 0; i < tasks.size; i++) {
			Task_p task_p = tasks.get(i);
			if (getCompCond(task_p).isComplete() && !isReceived(task_p))
				return true;
		}
		return false;
	}

	/** Clears the count and the claim of a task of the given type. */
	public void resetTask(Task_p task_p, TaskType type) {
		if (task_p.getType() != type)
			return;
		SPUtil.getInstance().commit(countKey(task_p), SPUtil.SPValueType.INT, 0);
		SPUtil.getInstance().commit(recvKey(task_p), SPUtil.SPValueType.BOOL, false);
	}

	private String countKey(Task_p task_p) {
		return JUtil.concat("task_count_", task_p.getId());
	}

	private String recvKey(Task_p task_p) {
		return JUtil.concat("task_recv_", task_p.getId());
	}
}
