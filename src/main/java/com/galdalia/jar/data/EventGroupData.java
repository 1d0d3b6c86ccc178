package com.galdalia.jar.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of events checked together. Every interval frames intervalAdd is added to the frame
 * thresholds of its 当前帧 conditions, so a group can repeat.
 */
public class EventGroupData implements Serializable {
	private int interval;
	private int intervalAdd;
	private ArrayList<EventData> eventDatas = new ArrayList<EventData>();

	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(interval + ";" + intervalAdd);
		for (int i = 0; i < eventDatas.size(); i++)
			result.append(";" + eventDatas.get(i).toString());
		return result.toString();
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getIntervalAdd() {
		return intervalAdd;
	}

	public void setIntervalAdd(int intervalAdd) {
		this.intervalAdd = intervalAdd;
	}

	public ArrayList<EventData> getEventDatas() {
		return eventDatas;
	}
}
