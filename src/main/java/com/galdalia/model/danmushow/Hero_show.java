package com.galdalia.model.danmushow;

import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Role;

/**
 * A role from role.json, showing its first bullet pattern (the one it starts a fight with).
 */
public class Hero_show extends FireActor {

	private boolean validate;

	public Hero_show(int id) {
		super();
		Role role = TableManager.getInstance().getData("json_file/role.json", id, Role.class);
		setFireX(role.getFireX());
		setFireY(role.getFireY());
		setBullet(role.getBullet());
		setFile(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/hero/", role.getRes(), ".atlas")));
		setAnim("idle", true);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Fires once, on its first frame not stopped, as the hero in a fight
		// fires its first pattern once.
		if (!validate && !isStopFire()) {
			validate = true;
			addBullet(getBullet()[0]);
		}
	}
}
