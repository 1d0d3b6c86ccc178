/*
 * Base for motion records: speed, its direction, acceleration, its direction, and a list of event
 * groups that subclasses write after their own fields. Setters return this typed as MotionData, so
 * subclass setters must come before them in a chain.
 */
package com.galdalia.jar.data.motion;

import com.galdalia.jar.data.EventGroupData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 移动数据
 */
public abstract class MotionData implements Serializable{

	protected ArrayList<EventGroupData> eventList = new ArrayList<EventGroupData>();
	protected float speed;//速度
	protected float speedDir;//速度方向
	protected float acc;//加速度
	protected float accDir;//加速度方向
	
	public ArrayList<EventGroupData> getEventList() {
		return eventList;
	}
	/**
	 * Keeps the given list itself, so later changes made by the caller show up here.
	 */
	public void setEventList(ArrayList<EventGroupData> eventList) {
		this.eventList = eventList;
	}
	public float getSpeed() {
		return speed;
	}
	public MotionData setSpeed(float speed) {
		this.speed = speed;
		return this;
	}
	public float getSpeedDir() {
		return speedDir;
	}
	
	public MotionData setSpeedDir(float speedDir) {
		this.speedDir = speedDir;
		return this;
	}
	public float getAcc() {
		return acc;
	}
	public MotionData setAcc(float acc) {
		this.acc = acc;
		return this;
	}
	public float getAccDir() {
		return accDir;
	}
	public MotionData setAccDir(float accDir) {
		this.accDir = accDir;
		return this;
	}
	
	
}
