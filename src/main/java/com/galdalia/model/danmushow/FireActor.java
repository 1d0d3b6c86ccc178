/*
 * Spine skeleton that fires danmaku patterns. addBullet loads a pattern file and adds one
 * BCtrl_show per entry into this actor's parent, so this actor must already be on stage. Each call
 * increments bulletIndex, which is how controllers from earlier calls notice that they have been
 * superseded and remove themselves. The fire point, pattern list and stop flag are set by
 * subclasses or callers.
 */
package com.galdalia.model.danmushow;

import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.helper.JUtil;
import com.galdalia.jar.data.DanmuData;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.spine.SpineSkel;

public class FireActor extends SpineSkel {

	protected long bulletIndex;
	/**
	 * Read by controllers to pause their patterns, and by Mojing_show to halt its timer.
	 */
	protected boolean stopFire;

	private float fireX;
	private float fireY;
	private String[] bullet;

	public void addBullet(String bulletName){
		// The increment comes before the controllers are created, so the new ones capture the new
		// value and all older ones drop out on their next act.
		bulletIndex ++;
		// Names are given without the extension; ".mfsv" is appended here.
		DanmuData parseBulletData = MfsvFac.getBullet(JUtil.concat("mfsv/",bulletName,".mfsv"));			
		final Origin oringin = parseBulletData.getOrigin();
		ObjectMap.Values<SingleData> values = parseBulletData.getSingleDataMap().values();
		for (final SingleData singleData : values) {
			BCtrl_show b_Ctrl = new BCtrl_show(false, this, singleData, oringin);
			getParent().addActor(b_Ctrl);
		}
	}
	public long getBulletIndex() {
		return bulletIndex;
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
	public String[] getBullet() {
		return bullet;
	}
	public void setBullet(String[] bullet) {
		this.bullet = bullet;
	}	
	public void setStopFire(boolean stopFire) {
		this.stopFire = stopFire;
	}
	public boolean isStopFire() {
		return stopFire;
	}

}
