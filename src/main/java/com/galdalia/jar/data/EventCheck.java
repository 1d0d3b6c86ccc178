/*
 * Pooled counter that, once init binds an event group, adds the group's per-interval amount to a
 * running total every interval-th check call.
 */
package com.galdalia.jar.data;

import com.badlogic.gdx.utils.Pool;

public class EventCheck implements Pool.Poolable {
	int checkInterval;//检查间隔
	int allAdd;//总数量
	EventGroupData groupData;
	
	@Override
	public void reset() {
		checkInterval = 0;
		allAdd = 0;
		groupData = null;
	}
	
	public void init(EventGroupData groupData){
		this.groupData = groupData;
	}
	
	/**
	 * Interval 3, add 2: calls one to three leave total 2.
	 */
	public void check(){
		checkInterval ++;
		if(checkInterval >= groupData.getInterval()){
			checkInterval = 0;
			allAdd += groupData.getIntervalAdd();
		}
	}

	public int getAllAdd() {
		return allAdd;
	}

	public EventGroupData getGroupData() {
		return groupData;
	}


}
