package com.galdalia.utils.manager.same;

/**
 * The player's coins and diamonds (魔晶石).
 */
public class TokenManager extends SameManager {

	private static final int COIN = 1, DIAMOND = 2;

	private static TokenManager inst = new TokenManager();

	public static TokenManager getInst() {
		return inst;
	}

	private TokenManager() {
		super("token");
	}

	public int getCoin() {
		return getNum(COIN);
	}

	public int getDiamond() {
		return getNum(DIAMOND);
	}

	public boolean isEnoughCoin(int num) {
		return isEnough(COIN, num);
	}

	public boolean isEnoughDiamond(int num) {
		return isEnough(DIAMOND, num);
	}

	/** Negative to spend; refused (false) if fewer coins are held. */
	public boolean addCoin(int num) {
		return addNum(COIN, num);
	}

	/** Negative to spend; refused (false) if fewer diamonds are held. */
	public boolean addDiamond(int num) {
		return addNum(DIAMOND, num);
	}
}
