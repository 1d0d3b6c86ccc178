/*
 * Holds one emitter's settings: a frame window, its offset, angles and firing rate, plus the
 * inherited speed, acceleration and event groups. Setters return the object so calls can be
 * chained, and toString flattens everything into one semicolon-delimited record whose float fields
 * pass through ParseMFSV.format.
 */
package com.galdalia.jar.data.motion;

import com.galdalia.jar.ctrl.ParseMFSV;

public class BulletCtrlMotionData extends MotionData {
	//发射器数据
	private int start = 1;//开始帧数
	private int end = 1000;// 结束帧数
	private float offsetX = 0f;// 发射器中心X坐标
	private float offsetY = 0f;// 发射器中心Y坐标
	private float r = 0f;// 基准点参数
	private float rotate = 0f;//发射器相对于飞机的偏角
	private float bulletDir = 0f;//子弹方向与发射器方向的偏角
	private int fireNum = 1;//间隔时间发射子弹数目
	private int interval = 5;//子弹发射间隔帧数
	private float round = 360f;
	
	/**
	 * Fields come out in a fixed order, each followed by ';': start, end, speed, speed direction,
	 * acceleration, its direction, offsetX, offsetY, r, rotate, bulletDir, fireNum, interval,
	 * round.
	 */
	public String toString(){
		StringBuffer result = new StringBuffer();
		result.append(this.start+";");
		result.append(this.end+";");
		result.append(ParseMFSV.format(this.speed)+";");
		result.append(ParseMFSV.format(this.speedDir) + ";");
		result.append(ParseMFSV.format(this.acc) + ";");
		result.append(ParseMFSV.format(this.accDir) + ";");
		result.append(ParseMFSV.format(this.offsetX)+";");
		result.append(ParseMFSV.format(this.offsetY)+";");
		result.append(ParseMFSV.format(this.r)+";");
		result.append(ParseMFSV.format(this.rotate)+";");
		result.append(ParseMFSV.format(this.bulletDir)+";");
		result.append(this.fireNum+";");
		result.append(this.interval+";");
		result.append(ParseMFSV.format(this.round)+";");
		
		// Event groups are joined by '&A&' with none after the last; an empty list adds nothing
		// here, so the record then ends in ';&C&'.
		for(int i = 0; i < eventList.size(); i++){
			result.append(eventList.get(i).toString());
			if(i != eventList.size()-1){
				result.append("&A&");
			}
		}
		result.append("&C&");
		
		return result.toString();
	}
	
	public int getStart() {
		return start;
	}
	public int getEnd() {
		return end;
	}
	public float getOffsetX() {
		return offsetX;
	}
	public float getOffsetY() {
		return offsetY;
	}
	public float getR() {
		return r;
	}
	public float getBulletDir() {
		return bulletDir;
	}
	public int getFireNum() {
		return fireNum;
	}
	public int getInterval() {
		return interval;
	}
	
	public float getRotate() {
		return rotate;
	}
	public float getRound() {
		return round;
	}
	/**
	 * Setters return this, as in new BulletCtrlMotionData().setStart(10).setEnd(200); the
	 * inherited speed and acceleration setters return MotionData, so they must come last in such a
	 * chain.
	 */
	public BulletCtrlMotionData setRotate(float rotate) {
		this.rotate = rotate;
		return this;
	}
	public BulletCtrlMotionData setRound(float round) {
		this.round = round;
		return this;
	}
	public BulletCtrlMotionData setStart(int start) {
		this.start = start;
		return this;
	}
	public BulletCtrlMotionData setEnd(int end) {
		this.end = end;
		return this;
	}
	public BulletCtrlMotionData setOffsetX(float offsetX) {
		this.offsetX = offsetX;
		return this;
	}
	public BulletCtrlMotionData setOffsetY(float offsetY) {
		this.offsetY = offsetY;
		return this;
	}
	public BulletCtrlMotionData setR(float r) {
		this.r = r;
		return this;
	}
	public BulletCtrlMotionData setBulletDir(float bulletDir) {
		this.bulletDir = bulletDir;
		return this;
	}
	public BulletCtrlMotionData setFireNum(int fireNum) {
		this.fireNum = fireNum;
		return this;
	}
	public BulletCtrlMotionData setInterval(int interval) {
		this.interval = interval;
		return this;
	}
	
	
	
}
