/*
 * Fire actor set up from a mojing.json row, which supplies the fire point, pattern names and
 * animation. On its first unstopped act it fires straight away. After that it fires the next
 * pattern each time three seconds accumulate, cycling through the list, and each shot replaces the
 * previous volley's controllers.
 */
package com.galdalia.model.danmushow;

import com.galdalia.helper.JAsset;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.MojingCard;
import com.galdalia.utils.SoundUtil;

public class Mojing_show extends FireActor {

	private float timeLine;
	private boolean validate;
	private int bulletLV;
	public Mojing_show(int id) {
		super();
		initMojing(id);
	}
	private void initMojing(int id){
		MojingCard mojing = TableManager.getInstance().getData("json_file/mojing.json", id,MojingCard.class);
		setFireX(mojing.getFireX());
		setFireY(mojing.getFireY());
		setBullet(mojing.getBullet());
		setFile(JAsset.getInstance().getSkeletonData("gameRes/mojing/mojingfasheqi.atlas"));
		setAnim(mojing.getanimRes(), true);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if (isStopFire()) {
			return;
		}
		// The first shot happens on the first unstopped act, not in the constructor, when the
		// actor may not yet have a parent.
		if (!validate) {
			validate = true;
			bulletUp();
		}
		timeLine += delta;
		if (timeLine >= 3) {
			// Subtracting keeps the overshoot, so 3.02 seconds leaves 0.02 toward the next shot.
			timeLine -= 3;
			bulletUp();
		}
		
	}
	/**
	 * Restarts from the first pattern and resets the timer.
	 */
	public void fireB() {
		timeLine = 0;
		bulletLV = 0;
		bulletUp();
	}

	// cycles through the configured bullet patterns, wrapping back to the first
	public void bulletUp() {
		SoundUtil.playSound("bulletSound");
		bulletLV++;
		// bulletLV is 1-based; with three patterns the shots go 1, 2, 3, 1, and so on.
		if (bulletLV > getBullet().length) {
			bulletLV = 1;
		}
		addBullet(getBullet()[bulletLV - 1]);
	}
	
	
}
