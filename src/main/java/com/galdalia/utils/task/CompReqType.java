package com.galdalia.utils.task;

/**
 * What a task counts. A limit type is met while its count stays at or under the target (hits
 * taken, skills used, frames played); every other type is met once the count reaches the target.
 */
public enum CompReqType {
	// 关卡内
	passCurr, killMons, killMonsBySkill, strongState, getProp, scoreTo,
	timeLimit(true), hitedLimit(true), useSkillLimit(true),
	// 日常
	passNormal, killBoss, enterBoss, useSkill, hited, revive, lottery, buyProp, useProp;

	private final boolean limit;

	CompReqType() {
		this(false);
	}

	CompReqType(boolean limit) {
		this.limit = limit;
	}

	public boolean isLimit() {
		return limit;
	}
}
