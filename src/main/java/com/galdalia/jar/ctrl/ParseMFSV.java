/*
 * Turns semicolon-delimited text into enemy track data (EnemyMotionData) and bullet pattern data
 * (DanmuData). parseEnemy and parseBullet split the input into records on &E& and key them from 1
 * in order. SingleEnemy and singleBullet read each record by field position and pass its trailing
 * event text to parseEvent, which fills a list of EventGroupData. Split limits keep later
 * semicolons inside the last field so nested sections can be split again; a missing field throws
 * ArrayIndexOutOfBoundsException and a malformed number throws NumberFormatException.
 */
package com.galdalia.jar.ctrl;

import com.badlogic.gdx.utils.OrderedMap;
import com.galdalia.jar.data.BindData;
import com.galdalia.jar.data.CN;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.EventData;
import com.galdalia.jar.data.EventGroupData;
import com.galdalia.jar.data.FollowData;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.motion.BulletCtrlMotionData;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.jar.data.motion.EnemyMotionData;

import java.util.ArrayList;

public class ParseMFSV {
	public static final boolean isEditor = false;
	/**
	 * Whole values lose the fraction, so 3.0f gives "3" and 2.5f gives "2.5"; the int cast
	 * truncates toward zero, so -2.5f still gives "-2.5".
	 */
	public static String format(float value) {
		int tmp = (int) value;
		return value - tmp == 0 ? tmp + "" : value + "";
	}

	private static EnemyMotionData SingleEnemy(String single) {
		EnemyMotionData trackData = new EnemyMotionData();
		// Limit 20 leaves index 19 holding the whole event section with its own semicolons;
		// indices 2 and 9 are not read.
		String[] tmp = single.split(";", 20);
		trackData.setStart(Integer.parseInt(tmp[0]))
				 .setEnd(Integer.parseInt(tmp[1]))
				 .setX(Float.parseFloat(tmp[10]))
				 .setY(Float.parseFloat(tmp[11]));
		trackData.setScaleX(Float.parseFloat(tmp[3]))
				 .setScaleY(Float.parseFloat(tmp[4]))
				 .setId(Integer.parseInt(tmp[12]));
		trackData.setSpeed(Float.parseFloat(tmp[5]))
				 .setSpeedDir(Float.parseFloat(tmp[6]))
				 .setAcc(Float.parseFloat(tmp[7]))
				 .setAccDir(Float.parseFloat(tmp[8]));
		FollowData followData = new FollowData();
		// Boolean.parseBoolean gives false for anything other than true in any case, so a bad flag
		// does not throw.
		followData.setFollow(Boolean.parseBoolean(tmp[13]));
		followData.setStartFrame(Integer.parseInt(tmp[14]));
		followData.setStyle(CN.byValue(tmp[15]));
		followData.setSpeed(Float.parseFloat(tmp[16]));
		followData.setAcc(Float.parseFloat(tmp[17]));
		followData.setMaxAngle(Float.parseFloat(tmp[18]));
		trackData.setFollowData(followData);
		parseEvent(tmp[19],trackData.getEventList());
		
		return trackData;
	}

	private static SingleData singleBullet(String single) {
		SingleData singleData = new SingleData();
		// Limit 15 keeps the control events and the bullet section together in index 14, which &C&
		// then divides; a record without &C& throws at tmp[1].
		String[] tmp = single.split(";", 15);
		BulletCtrlMotionData ctrlData = singleData.getCtrlData();
		ctrlData.setSpeed(Float.parseFloat(tmp[2]))
				.setSpeedDir(Float.parseFloat(tmp[3]))
				.setAcc(Float.parseFloat(tmp[4]))
				.setAccDir(Float.parseFloat(tmp[5]));
		ctrlData.setStart(Integer.parseInt(tmp[0]))
				.setEnd(Integer.parseInt(tmp[1]));
		ctrlData.setOffsetX(Float.parseFloat(tmp[6]))
				.setOffsetY(Float.parseFloat(tmp[7]))
				.setR(Float.parseFloat(tmp[8]))
				.setRotate(Float.parseFloat(tmp[9]))
				.setBulletDir(Float.parseFloat(tmp[10]))
				.setFireNum(Integer.parseInt(tmp[11]))
				.setInterval(Integer.parseInt(tmp[12]))
				.setRound(Float.parseFloat(tmp[13]));
		tmp = tmp[14].split("&C&");
		parseEvent(tmp[0], ctrlData.getEventList());
		
		// Bullet fields by position: life at 0, scale at 2 and 3, motion at 4 to 7, X and Y at 9
		// and 10 kept as strings, id at 11, follow settings at 12 to 17, and the bind section plus
		// events at 18; indices 1 and 8 are not read.
		tmp = tmp[1].split(";", 19);
		BulletMotionData bulletData = singleData.getBulletData();
		bulletData.setLife(Integer.parseInt(tmp[0]))
				.setX(tmp[9])
				.setY(tmp[10]);
		bulletData.setScaleX(Float.parseFloat(tmp[2]))
		 		  .setScaleY(Float.parseFloat(tmp[3]))
		 		  .setId(Integer.parseInt(tmp[11]));
		bulletData.setSpeed(Float.parseFloat(tmp[4]))
		  .setSpeedDir(Float.parseFloat(tmp[5]))
		  .setAcc(Float.parseFloat(tmp[6]))
		  .setAccDir(Float.parseFloat(tmp[7]));
		FollowData followData = new FollowData();
		followData.setFollow(Boolean.parseBoolean(tmp[12]));
		followData.setStartFrame(Integer.parseInt(tmp[13]));
		followData.setStyle(CN.byValue(tmp[14]));
		followData.setSpeed(Float.parseFloat(tmp[15]));
		followData.setAcc(Float.parseFloat(tmp[16]));
		followData.setMaxAngle(Float.parseFloat(tmp[17]));
		bulletData.setFollowData(followData);
		
		// The length of the bind section depends on its flags. false is followed directly by the
		// events. true adds interval, file name, condition, comparison, value and a
		// second-condition flag, and a true second flag inserts link, second condition, comparison
		// and value before the events.
		tmp = tmp[18].split(";", 2);
		BindData bindData = new BindData();
		bindData.setBind(Boolean.parseBoolean(tmp[0]));
		String eventStr;
		if (bindData.isBind()) {
			tmp = tmp[1].split(";", 7);
			bindData.setInterval(Integer.parseInt(tmp[0]));
			bindData.setFileName(tmp[1]);
			bindData.setCond(CN.byValue(tmp[2]));
			bindData.setComp(CN.byValue(tmp[3]));
			bindData.setValue(tmp[4]);
			bindData.setOtherCond(Boolean.parseBoolean(tmp[5]));
			if (bindData.isOtherCond()) {
				tmp = tmp[6].split(";", 5);
				bindData.setLink(CN.byValue(tmp[0]));
				bindData.setCond2(CN.byValue(tmp[1]));
				bindData.setComp2(CN.byValue(tmp[2]));
				bindData.setValue2(tmp[3]);
				eventStr = tmp[4];
			} else {
				eventStr = tmp[6];
			}
		} else {
			eventStr = tmp[1];
		}
		bulletData.setBindData(bindData);
		parseEvent(eventStr, bulletData.getEventList());
		return singleData;
	}

	/**
	 * Groups are separated by &A&; within a group the first two semicolon fields are interval and
	 * intervalAdd and each later field is one comma-separated event, so "30;5;E1;E2" yields
	 * interval 30, intervalAdd 5 and two EventData. An empty eventStr adds no groups.
	 */
	private static void parseEvent(String eventStr, ArrayList<EventGroupData> eventList) {
		if (eventStr.equals(""))
			return;
		String[] events = eventStr.split("&A&");
		for (int j = 0; j < events.length; j++) {
			EventGroupData groupData = new EventGroupData();
			// an empty group string still adds an empty group
			if (!events[j].equals("")) {
				String[] tmp2 = events[j].split(";");
				int interval = Integer.parseInt(tmp2[0]);
				groupData.setInterval(interval);
				int intervalAdd = Integer.parseInt(tmp2[1]);
				groupData.setIntervalAdd(intervalAdd);
				ArrayList<EventData> eventDatas = groupData.getEventDatas();
				for (int i = 2; i < tmp2.length; i++) {
					String[] tmp3 = tmp2[i].split(",");
					EventData data = new EventData();
					data.setCond(CN.byValue(tmp3[0])).
						 setComp(CN.byValue(tmp3[1])).
						 setValue(tmp3[2]).
						 setResultKind(CN.byValue(tmp3[3])).
						 setWay(CN.byValue(tmp3[4])).
						 setRstVal(tmp3[5]).
						 setBy(CN.byValue(tmp3[6])).
						 setFrame(Integer.parseInt(tmp3[7]));
					// An event has 9 fields, or 13 when the ninth is true; the extra four describe
					// a second condition joined by link.
					boolean isOtherCond = Boolean.parseBoolean(tmp3[8]);
					data.setOtherCond(isOtherCond);
					if(isOtherCond){
						data.setLink(CN.byValue(tmp3[9]))
							.setCond2(CN.byValue(tmp3[10]))
							.setComp2(CN.byValue(tmp3[11]))
							.setValue2(tmp3[12]);
					}

					eventDatas.add(data);
				}
			}
			eventList.add(groupData);
		}
	}

	/**
	 * Empty input returns an empty map because splitting "" would give one empty record that fails
	 * to parse; String.split drops trailing empty strings, so a trailing &E& adds no record.
	 */
	public static OrderedMap<Integer, EnemyMotionData> parseEnemy(String result) {
		OrderedMap<Integer, EnemyMotionData> dataMap = new OrderedMap<Integer, EnemyMotionData>();
		if (result.equals(""))
			return dataMap;
		String[] singles = result.split("&E&");
		for (int i = 0; i < singles.length; i++) {
			EnemyMotionData trackData = SingleEnemy(singles[i]);
			dataMap.put(i + 1, trackData);
		}
		return dataMap;
	}

	/**
	 * The header holds origin X, origin Y and the bind-fire flag, and the fourth field carries
	 * every bullet record, split on &E& and keyed from 1.
	 */
	public static DanmuData parseBullet(String result) {
		DanmuData danmuData = new DanmuData();
		if (result.equals(""))
			return danmuData;
		String[] tmp = result.split(";", 4);
		danmuData.getOrigin().setPosX(Float.parseFloat(tmp[0]));
		danmuData.getOrigin().setPosY(Float.parseFloat(tmp[1]));
		danmuData.getOrigin().setBindFire(Boolean.parseBoolean(tmp[2]));
		OrderedMap<Integer, SingleData> singleDataMap = danmuData.getSingleDataMap();
		tmp = tmp[3].split("&E&");
		for (int i = 0; i < tmp.length; i++) {
			SingleData singleData = singleBullet(tmp[i]);
			singleDataMap.put(i + 1, singleData);
		}
		return danmuData;
	}
}
