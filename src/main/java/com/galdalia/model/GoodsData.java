package com.galdalia.model;

import com.galdalia.utils.task.ResType;
import com.galdalia.utils.task.parser.Award;

/**
 * A count of one resource shown or granted as a reward; id is the prop or material id.
 */
public class GoodsData {

	private ResType type;
	private int id;
	private int num;

	public GoodsData(ResType type, int id, int num) {
		this.type = type;
		this.id = id;
		this.num = num;
	}

	public GoodsData(Award award) {
		this(award.getType(), award.getResId(), award.getCount());
	}

	public ResType getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void addNum(int num) {
		this.num += num;
	}
}
