/*
 * Sprite is the base for the game's skeleton-animated actors. It mirrors every transform change
 * onto a collision polygon, skips drawing when off screen, and spawns bullet controllers from
 * named mfsv patterns. addBullet and addSkillBullet increase bulletIndex before each spawn.
 * Subclasses share data, screen, polygon and the fire and death flags.
 */
package com.galdalia.model.game.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.model.game.blt_ctrl.HeroSkillBC;
import com.galdalia.model.game.blt_ctrl.NormalBCtrl;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;

public class Sprite extends SpineSkel{
	protected boolean isDeath;
	protected SpriteData data;
	protected long bulletIndex;
	protected int collisionAtk;
	/**
	 * The screen is cast once, when the object is built, so a Sprite must be created while a
	 * GameScreen is active.
	 */
	protected GameScreen screen = (GameScreen) GameMain.screen();
	protected Polygon polygon;
	protected boolean isStopFire;
	protected boolean isStopFireSkill;
	private String key = hashCode()+"";//用來辨別精靈
	protected boolean lockB;
	public Sprite() {
	}
	public Sprite(String atlasPath, String animName,
			boolean loop, float x, float y, float width, float height,
			float xOffset, float yOffset) {
		super(JAsset.getInstance().getSkeletonData(atlasPath), animName, loop, x, y, width, height, xOffset, yOffset);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!GameScreen.isOutScreen(this)) {
			super.draw(batch, parentAlpha);
		}
	}
	@Override
	protected void positionChanged() {
		super.positionChanged();
		polygon.setPosition(getX(), getY());
	}
	@Override
	protected void originChanged() {
		super.originChanged();
		polygon.setOrigin(getOriginX(), getOriginY());
	}
	@Override
	protected void scaleChanged() {
		super.scaleChanged();
		polygon.setScale(getScaleX(), getScaleY());
	}
	@Override
	protected void rotateChanged() {
		super.rotateChanged();
		polygon.setRotation(getRotation());
	}
	private void addBullet(String bulletName,boolean isSkill){
		// "HeroSkill" creates one HeroSkillBC in moveG. Any other name loads that mfsv file and
		// adds one NormalBCtrl to shakeG for each SingleData, all sharing the file's origin.
		if (bulletName.equals("HeroSkill")) {
			HeroSkillBC b_Ctrl = new HeroSkillBC(this, isSkill);
			screen.moveG.addActor(b_Ctrl);
		}else {
			DanmuData parseBulletData = MfsvFac.getBullet(JUtil.concat("mfsv/", bulletName, ".mfsv"));
			Origin oringin = parseBulletData.getOrigin();
			ObjectMap.Values<SingleData> values = parseBulletData.getSingleDataMap().values();
			for (SingleData singleData : values) {
				NormalBCtrl b_Ctrl = new NormalBCtrl(this, singleData, oringin, isSkill);
				screen.shakeG.addActor(b_Ctrl);
			}
		}
	}
	public void addSkillBullet(String bulletName){
		++bulletIndex;
		addBullet(bulletName,true);
	}
	public void addBullet(String bulletName){
		++bulletIndex;
		addBullet(bulletName,false);
	}
	public long getBulletIndex() {
		return bulletIndex;
	}
	public Polygon getPolygon() {
		return polygon;
	}
	public int getHp(){
		return data.getHp();
	}
	public SpriteData getData(){
		return data;
	}
	public boolean isStopFireSkill() {
		return isStopFireSkill;
	}
	public boolean isStopFire() {
		return isStopFire;
	}
	public void setStopFireSkill(boolean isStopFireSkill) {
		this.isStopFireSkill = isStopFireSkill;
	}
	public void setStopFire(boolean isStopFire) {
		this.isStopFire = isStopFire;
	}
	public boolean isDeath() {
		return isDeath;
	}
	public int getCollisionAtk() {
		return collisionAtk;
	}
	/**
	 * This increases the counter without spawning anything.
	 */
	public void addBulletIndex(){
		bulletIndex++;
	}
	/**
	 * By default the sprite is always checked. Boss and SoulEnemy override this to return true in
	 * their dead, entering, leaving or hidden states.
	 */
	public boolean notCheck(){
		return false;
	}
	public String getKey() {
		return key;
	}
	public boolean isLockB() {
		return lockB;
	}

	
}
