/*
 * Adds sprite fields to motion data: an id, X and Y scale defaulting to 1, and anim and model
 * strings left null unless set; setters return this typed as SpriteActorData.
 */
package com.galdalia.jar.data.motion;

public abstract class SpriteActorData extends MotionData{
	protected int id;
	protected float scaleX = 1f;
	protected float scaleY = 1f;

	/**
	 * Null unless set; BulletMotionData.toString writes a null anim as an empty field.
	 */
	protected String anim;
	protected String model;
	
	
	public int getId() {
		return id;
	}
	public SpriteActorData setId(int id) {
		this.id = id;
		return this;
	}
	public float getScaleX() {
		return scaleX;
	}
	public float getScaleY() {
		return scaleY;
	}
	public SpriteActorData setScaleX(float scaleX) {
		this.scaleX = scaleX;
		return this;
	}
	public SpriteActorData setScaleY(float scaleY) {
		this.scaleY = scaleY;
		return this;
	}
	public String getAnim() {
		return anim;
	}
	public SpriteActorData setAnim(String anim) {
		this.anim = anim;
		return this;
	}
	public String getModel() {
		return model;
	}
	public SpriteActorData setModel(String model) {
		this.model = model;
		return this;
	}
	
	
	
}
