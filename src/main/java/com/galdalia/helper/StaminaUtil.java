/*
 * Tracks stamina in memory and saves it through SPUtil as a checked INT_EN value, together with
 * the start time of the current recovery period. act advances that period with frame time, while
 * init and resume rebuild it from the saved start and the SysTimeUtil clock.
 */
package com.galdalia.helper;

/**
 * 体力。低于上限时每 reviveTime 秒恢复 1 点；恢复周期的起点按 SysTimeUtil 的时间存档，
 * 所以退出游戏后照样恢复。
 */
public class StaminaUtil {

	private static final StaminaUtil INSTANCE = new StaminaUtil();

	private static final String KEY_STAMINA = "stamina";

	// 当前恢复周期开始的时间(ms)
	private static final String KEY_TIME = "stamina_time";

	private int curr_stamina;

	private int stamina_limit;

	// 恢复一点所需秒数
	private int reviveTime;

	// 当前周期已过秒数
	private float timeLine;

	private boolean stamina_change;

	private StaminaUtil() {
	}

	public static StaminaUtil getInst() {
		return INSTANCE;
	}

	/**
	 * 需先设置上限；首次进入游戏体力为满
	 */
	public void init(int reviveTime) {
		this.reviveTime = reviveTime;
		curr_stamina = SPUtil.getInstance().getData(KEY_STAMINA, SPUtil.SPValueType.INT_EN, stamina_limit);
		recover();
	}

	/**
	 * 切回游戏时补上离开期间恢复的体力
	 */
	public void resume() {
		recover();
	}

	public void act(float delta) {
		if (needRecover()) {
			timeLine += delta;
			if (timeLine >= reviveTime) {
				// The overshoot carries over: with reviveTime 60, a timeLine of 59.9 plus 0.2
				// gives one point and 0.1 into the next period.
				timeLine -= reviveTime;
				curr_stamina++;
				if (!needRecover()) {
					timeLine = 0;
				}
				save();
			}
		}
	}

	/**
	 * 增减体力，可超过上限
	 */
	public void addStamina(int num) {
		boolean wasRecover = needRecover();
		curr_stamina += num;
		// Spending from full starts a new recovery period now.
		if (!wasRecover || !needRecover()) {
			// Reaching or passing the limit also zeroes timeLine, since no period runs while
			// stamina is full.
			timeLine = 0;
		}
		save();
	}

	public boolean isEnough(int num) {
		return curr_stamina >= num;
	}

	public boolean needRecover() {
		return curr_stamina < stamina_limit;
	}

	/**
	 * 距离恢复下一点还需的秒数
	 */
	public int single_need_time() {
		// For example, 60 - 12.3 gives 47.7, shown as 48.
		return (int) Math.ceil(reviveTime - timeLine);
	}

	private void recover() {
		if (!needRecover()) {
			timeLine = 0;
			return;
		}
		long start = SPUtil.getInstance().getData(KEY_TIME, SPUtil.SPValueType.LONG, 0L);
		// A start of 0 means none was saved, so only in-memory time counts. Example: reviveTime 60
		// and a start 150 s ago give n = 2 and timeLine 30, and stamina rises by 2, capped at the
		// limit.
		float elapsed = start == 0 ? timeLine : SysTimeUtil.getInstance().timeD(start) / 1000f;
		int n = (int) (elapsed / reviveTime);
		timeLine = elapsed - n * reviveTime;
		if (n > 0) {
			curr_stamina = Math.min(stamina_limit, curr_stamina + n);
			if (!needRecover()) {
				timeLine = 0;
			}
			save();
		}
	}

	private void save() {
		stamina_change = true;
		SPUtil.getInstance().commit(KEY_STAMINA, SPUtil.SPValueType.INT_EN, curr_stamina);
		// Storing now minus the elapsed part of the period lets recover measure elapsed time from
		// this start after a restart.
		long start = SysTimeUtil.getInstance().time() - (long) (timeLine * 1000);
		SPUtil.getInstance().commit(KEY_TIME, SPUtil.SPValueType.LONG, start);
	}

	public int getCurr_stamina() {
		return curr_stamina;
	}

	public int getStamina_limit() {
		return stamina_limit;
	}

	public void setStamina_limit(int stamina_limit) {
		this.stamina_limit = stamina_limit;
	}

	public boolean stamina_change() {
		return stamina_change;
	}

	public void setStamina_change(boolean stamina_change) {
		this.stamina_change = stamina_change;
	}
}
