package com.galdalia.table.parser;

import com.galdalia.enumType.CostType;
import com.galdalia.utils.task.parser.Award;
import java.util.List;

/**
 * A login_award.json row: the daily award and a guess slot with its cost.
 */
public class LoginAward {

	private int id;
	private CostType costType;
	private int cost;
	private List<Award> award;

	public int getId() {
		return id;
	}

	public CostType getCostType() {
		return costType;
	}

	public int getCost() {
		return cost;
	}

	public List<Award> getAward() {
		return award;
	}
}
