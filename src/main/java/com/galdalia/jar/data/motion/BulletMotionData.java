/*
 * Describes a single bullet: its life, sprite model and scale, motion values, X and Y held as
 * RandType built from strings, follow and bind data, and event groups. The constructor overrides
 * the inherited speed and model defaults, and toString writes all of it as one semicolon-delimited
 * record.
 */
package com.galdalia.jar.data.motion;

import com.galdalia.jar.ctrl.ParseMFSV;
import com.galdalia.jar.data.BindData;
import com.galdalia.jar.data.FollowData;
import com.galdalia.jar.data.RandType;

public class BulletMotionData extends SpriteActorData {
	
	private int life = -1;
	private RandType x = new RandType("0");//X坐标
	private RandType y = new RandType("0");//Y坐标
	FollowData followData = new FollowData();
	BindData bindData = new BindData();
	public BulletMotionData(){
		speed = 5f;
		model = "bullet.png";
	}
	
	
	/**
	 * A null anim is still written as an empty field, so the field count stays the same; events
	 * are joined by '&A&', and unlike the emitter record no closing marker follows them.
	 */
	public String toString(){
		StringBuffer result = new StringBuffer();
		result.append(this.life+";");
		result.append(this.model+";");
		result.append(ParseMFSV.format(this.scaleX)+";");
		result.append(ParseMFSV.format(this.scaleY)+";");
		result.append(ParseMFSV.format(this.speed)+";");
		result.append(ParseMFSV.format(this.speedDir) + ";");
		result.append(ParseMFSV.format(this.acc) + ";");
		result.append(ParseMFSV.format(this.accDir) + ";");
		if(anim == null){
			result.append(";");
		}else{
			result.append(this.anim+";");
		}
		result.append(this.x.toString()+";");
		result.append(this.y.toString()+";");
		result.append(this.id+";");
		result.append(this.followData.toString()+";");
		result.append(this.bindData.toString()+";");
		for(int i = 0; i < eventList.size(); i++){
			result.append(eventList.get(i).toString());
			if(i != eventList.size()-1){
				result.append("&A&");
			}
		}
		
		return result.toString();
	}
	
	public BindData getBindData() {
		return bindData;
	}
	public void setBindData(BindData bindData) {
		this.bindData = bindData;
	}
	public String getXValue(){
		return this.x.toString();
	}
	public String getYValue(){
		return this.y.toString();
	}
	/**
	 * Goes through RandType.getFloatValue, while getXValue returns RandType's text form, the same
	 * text toString writes.
	 */
	public float getX() {
		return this.x.getFloatValue();
	}
	
	/**
	 * Replaces the RandType rather than changing it, and returns this for chaining.
	 */
	public BulletMotionData setX(String value) {
		this.x = new RandType(value);
		return this;
	}
	
	public float getY()  {
		return this.y.getFloatValue();
	}
	
	public BulletMotionData setY(String value) {
		this.y = new RandType(value);
		return this;
	}


	public FollowData getFollowData() {
		return followData;
	}
	public void setFollowData(FollowData followData) {
		this.followData = followData;
	}
	public int getLife() {
		return life;
	}
	public BulletMotionData setLife(int life) {
		this.life = life;
		return this;
	}
}
