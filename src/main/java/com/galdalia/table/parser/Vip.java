package com.galdalia.table.parser;

/**
 * A vip.json row; its id is the VIP level. RMB is the total paid to reach it, QFTime and
 * loginRefreshTime are daily counts (-1 for no limit), coinAdd a percent.
 */
public class Vip {

	private int id;
	private int RMB;
	private int QFTime;
	private int coinAdd;
	private int loginFactor;
	private int loginRefreshTime;

	public int getLv() {
		return id;
	}

	public int getRMB() {
		return RMB;
	}

	public int getQFTime() {
		return QFTime;
	}

	public int getCoinAdd() {
		return coinAdd;
	}

	public int getLoginFactor() {
		return loginFactor;
	}

	public int getLoginRefreshTime() {
		return loginRefreshTime;
	}
}
