/*
 * MoJing is a helper sprite that circles the hero at a fixed distance within 15 degrees either
 * side of its start angle. show and disMiss start an in or out effect, and act counts frames
 * against that effect: after 30 frames of "in" it becomes visible and fires, and after 20 frames
 * of "out" it hides. Every method checks init, so an instance made with the no-argument
 * constructor does nothing.
 */
package com.galdalia.model.game.sprite;

import com.badlogic.gdx.math.MathUtils;
import com.galdalia.helper.JAsset;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.spine.SpineSkel;

public class MoJing extends Sprite {
	private String jingchang;
	private String xiaoshi;
	private String gongji;
	private float dis;
	private float angle;
	private float topAngle;
	private float btmAngle;
	private float initAngle;
	private boolean init;
	private SpineSkel in_out_effect;
	private int timeLine;
	public MoJing(){
		
	}
	/**
	 * The angle is limited to startAngle ± 15: a start of 90 allows 75 to 105.
	 */
	public MoJing(String res,SpriteData data,float startAngle,float dis){
		init = true;
		this.dis = dis;
		this.data = data;
		initAngle = startAngle;
		initAnimName("");
		gongji = res;
		setFile(JAsset.getInstance().getSkeletonData("gameRes/mojing/mojingfasheqi.atlas"));
		setAnim(res, true);
		topAngle = initAngle+15; 
		btmAngle = initAngle-15;
		setVisible(false);
	}
	private void initAnimName(String atlasPath){
		jingchang = "in";
		xiaoshi = "out";
	}
	public void positionCtrl(float changeAngle){
		// The centre is the middle of the hero's bounds.
		positionCtrl(changeAngle, screen.hero.getX()+screen.hero.getWidth()/2, screen.hero.getY()+screen.hero.getHeight()/2);
	}
	public void positionCtrl(float changeAngle,float centerX,float centerY){
		if (init) {
			angle+=changeAngle;
			if (angle>topAngle) {
				angle = topAngle;
			}else if (angle<btmAngle) {
				angle = btmAngle;
			}
			// At dis 100 and angle 90, the sprite sits 100 units straight above the centre.
			setPosition(dis*MathUtils.cosDeg(angle)+centerX, dis*MathUtils.sinDeg(angle)+centerY);
		}
		
	}
	@Override
	public void act(float delta) {
		if (init) {
			super.act(delta);
			if (in_out_effect!=null) {
				// timeLine counts act calls, not seconds, so the 30 and 20 thresholds depend on
				// frame rate.
				timeLine++;
				if (in_out_effect.currName.equals(jingchang)) {
					if (!isVisible()&&timeLine>=30) {
						setVisible(true);
						isStopFire = false;
						// fire runs once, on the frame the sprite becomes visible.
						fire();
					}
				}else if (in_out_effect.currName.equals(xiaoshi)) {
					if (isVisible()&&timeLine>=20) {
						setVisible(false);
					}
					in_out_effect.currTrack.isComplete();
				}
				// Once the effect's track completes, the effect is dropped and the counter is
				// reset. Until then, the effect follows the sprite's skeleton position.
				if (in_out_effect.currTrack.isComplete()) {
					in_out_effect.remove();
					in_out_effect = null;
					timeLine =0;
				}else {
					in_out_effect.setPosition(getSkelX(), getSkelY());
				}
			}
		}
	}
	public void fire(){
		if (init) {
			if (screen.hero.isCrazy()) {
				// Bullet slot 1 is used while the hero is crazy, and slot 0 otherwise, so data
				// needs at least two bullets.
				addBullet(data.getBullet()[1]);
			}else {
				addBullet(data.getBullet()[0]);
			}
		}
	}
	@Override
	public void setStopFire(boolean isStopFire){
		if (init) {
			this.isStopFire = isStopFire;
		}
	}
	/**
	 * Firing stops right away, while the sprite stays visible until the out effect reaches 20
	 * frames in act.
	 */
	public void disMiss(){
		if (init) {
			isStopFire = true;
			if (in_out_effect!=null) {
				in_out_effect.remove();
			}
			timeLine = 0;
			in_out_effect = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/mojing/mojing_effect.atlas"), xiaoshi, false, getSkelX(), getSkelY());
			screen.shakeG.addActor(in_out_effect);
		}
	}
	public void show(){
		if (init) {
			if (in_out_effect!=null) {
				in_out_effect.remove();
			}
			timeLine = 0;
			in_out_effect = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/mojing/mojing_effect.atlas"), jingchang, false, getSkelX(), getSkelY());
			screen.shakeG.addActor(in_out_effect);
			// Resetting to 0 and then adding initAngle places the sprite exactly at its start
			// angle, which is always within the limits.
			angle = 0;
			positionCtrl(initAngle);
		}
	}
	@Override
	protected void positionChanged() {
		// MoJing's constructors create no polygon, so these guards keep Sprite's versions from
		// running with a null polygon.
		if (polygon != null) {
			super.positionChanged();
		}
		
	}
	@Override
	protected void originChanged() {
		if (polygon != null) {
			super.originChanged();
		}
		
	}
	@Override
	protected void scaleChanged() {
		if (polygon != null) {
			super.scaleChanged();
		}
		
	}
	@Override
	protected void rotateChanged() {
		if (polygon != null) {
			super.rotateChanged();
		}
	}
}
