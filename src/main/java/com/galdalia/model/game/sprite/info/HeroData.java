/*
 * Holds one hero's combat and display settings: starting HP and attack, a switch skill and an
 * active skill, a resource name, the image size and offsets, and the collision and shield bounds.
 * It extends SpriteData and overrides getAtk so that the reported attack is the inherited value
 * plus four separately tracked bonuses. Each bonus is a public field that can also be written
 * through its setter.
 */
package com.galdalia.model.game.sprite.info;

public class HeroData extends SpriteData{

	/**
	 * One of the four attack bonuses that getAtk adds. Nothing in this class resets it, so it
	 * keeps its value until it is set again.
	 */
	public int atkAddByMj;
	String skillEffect;
	/** 英雄生命值 */
	private int initHp;
	/** 英雄初始子弹攻击力 */
	private int initAtk;
	/** 切换装备技能 */
	SkillData switchSkill;
	/** 英雄主动技能 */
	SkillData activeSkill;
	/** 资源 */
	String res;// 资源
	/** 方向偏移 */
	int x_ofs, y_ofs;
	/** 图片的长宽 */
	int width, height;
	/** 单位像素/角度 */
	float dpX, dpY;
	/** 碰撞边框 */
	float[] bounds;
	/** 护盾边框 */
	float[] shieldBounds;

	/** 子弹攻击力增加 */
	public int atkAddByBullet;
	/** 生命值带来的攻击力增加 */
	public int atkAddByHp;
	/** 技能攻击力增加 */
	public int atkAddBySkill;
	
	/** 名称 */
	String name;
	
	/**
	 * Returns the stored array itself, so a caller that writes into it changes this hero's shield
	 * bounds.
	 */
	public float[] getShieldBounds() {
		return shieldBounds;
	}
	
	public void setShieldBounds(float[] shieldBounds) {
		this.shieldBounds = shieldBounds;
	}
	
	public void setAtkAddByMj(int atkAddByMj) {
		this.atkAddByMj = atkAddByMj;
	}
	
	public String getSkillEffect() {
		return skillEffect;
	}
	
	public void setSkillEffect(String skillEffect) {
		this.skillEffect = skillEffect;
	}
	
	public int getInitHp() {
		return initHp;
	}

	public void setInitHp(int initHp) {
		this.initHp = initHp;
	}

	public int getInitAtk() {
		return initAtk;
	}

	public void setInitAtk(int initAtk) {
		this.initAtk = initAtk;
	}

	public SkillData getSwitchSkill() {
		return switchSkill;
	}

	public void setSwitchSkill(SkillData switchSkill) {
		this.switchSkill = switchSkill;
	}

	public SkillData getActiveSkill() {
		return activeSkill;
	}

	public void setActiveSkill(SkillData activeSkill) {
		this.activeSkill = activeSkill;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public int getX_ofs() {
		return x_ofs;
	}

	public void setX_ofs(int x_ofs) {
		this.x_ofs = x_ofs;
	}

	public int getY_ofs() {
		return y_ofs;
	}

	public void setY_ofs(int y_ofs) {
		this.y_ofs = y_ofs;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public float getDpX() {
		return dpX;
	}

	public void setDpX(float dpX) {
		this.dpX = dpX;
	}

	public float getDpY() {
		return dpY;
	}

	public void setDpY(float dpY) {
		this.dpY = dpY;
	}

	public float[] getBounds() {
		return bounds;
	}

	/**
	 * Stores the caller's array reference, so later writes to that array change this hero's
	 * collision bounds.
	 */
	public void setBounds(float[] bounds) {
		this.bounds = bounds;
	}

	public void setAtkAddByHp(int atkAddByHp) {
		this.atkAddByHp = atkAddByHp;
	}

	public void setAtkAddByBullet(int atkAddByBullet) {
		this.atkAddByBullet = atkAddByBullet;
	}

	public void setAtkAddBySkill(int atkAddBySkill) {
		this.atkAddBySkill = atkAddBySkill;
	}

	@Override
	public int getAtk() {
		// Adds every bonus to the inherited attack with no clamping. For example, a base of 10
		// with bullet 2, HP 3, skill 0 and Mj 5 gives 20, and a negative bonus lowers the result.
		return super.getAtk() + atkAddByBullet + atkAddByHp + atkAddBySkill + atkAddByMj;
	}
	
	public void setName(String n) {
		this.name = n;
	}
	
	public String getName() {
		return name;
	}
}
