package com.galdalia.model.game.sprite.info;

/**
 * A fighter's numbers: id, hp, attack, its bullet patterns (mfsv names) and its fire point inside
 * the actor.
 */
public class SpriteData {
	private int id;
	private int hp;
	private int atk;
	private String[] bullet;
	private float fireX, fireY;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	/** Adds value (negative for damage) to hp. */
	public void addHp(int value) {
		hp += value;
	}

	public int getAtk() {
		return atk;
	}

	public void setAtk(int atk) {
		this.atk = atk;
	}

	public String[] getBullet() {
		return bullet;
	}

	public void setBullet(String[] bullet) {
		this.bullet = bullet;
	}

	public float getFireX() {
		return fireX;
	}

	public void setFireX(float fireX) {
		this.fireX = fireX;
	}

	public float getFireY() {
		return fireY;
	}

	public void setFireY(float fireY) {
		this.fireY = fireY;
	}
}
