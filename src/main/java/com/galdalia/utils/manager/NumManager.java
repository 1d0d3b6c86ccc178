package com.galdalia.utils.manager;

import com.galdalia.helper.SPUtil;

/**
 * Daily counts of free revives, sign-in refreshes and quick fights. The daily reset clears the
 * uses; the saved totals stay, and the VIP level adds its own.
 */
public class NumManager {

	private static NumManager inst = new NumManager();

	private final Num revive = new Num("revive");
	private final Num loginRefresh = new Num("loginRefresh") {
		@Override
		protected int vipNum() {
			return VIPManager.getInst().getVip().getLoginRefreshTime();
		}
	};
	private final Num quickFight = new Num("quickFight") {
		@Override
		protected int vipNum() {
			return VIPManager.getInst().getVip().getQFTime();
		}
	};

	public static NumManager getInst() {
		return inst;
	}

	public Num getRevieve() {
		return revive;
	}

	public Num getLoginRefresh() {
		return loginRefresh;
	}

	public Num getQuickFight() {
		return quickFight;
	}

	/** Daily reset: every count is whole again. */
	public void reset() {
		revive.reset();
		loginRefresh.reset();
		quickFight.reset();
	}

	/**
	 * A count a day: the saved total plus what the VIP level gives, less the uses today. A total
	 * of -1 from the VIP level means no limit, and the remaining number is then -1.
	 */
	public static class Num {

		private final String allKey, useKey;

		Num(String name) {
			allKey = "num_" + name + "_all";
			useKey = "num_" + name + "_use";
		}

		/** Extra uses the VIP level gives, -1 for no limit. */
		protected int vipNum() {
			return 0;
		}

		/** Sets the saved total to num, or adds num to it if isAdd. */
		public void changeAllNum(int num, boolean isAdd) {
			SPUtil.getInstance().commit(allKey, SPUtil.SPValueType.INT, isAdd ? get(allKey) + num : num);
		}

		public void addUseNum(int num) {
			SPUtil.getInstance().commit(useKey, SPUtil.SPValueType.INT, get(useKey) + num);
		}

		public int getRemainNum() {
			int vipNum = vipNum();
			if (vipNum < 0)
				return -1;
			return Math.max(0, get(allKey) + vipNum - get(useKey));
		}

		void reset() {
			SPUtil.getInstance().commit(useKey, SPUtil.SPValueType.INT, 0);
		}

		private int get(String key) {
			return (Integer) SPUtil.getInstance().getData(key, SPUtil.SPValueType.INT, 0);
		}
	}
}
