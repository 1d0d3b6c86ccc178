package com.galdalia.model.game;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The enemies of one fight. A mode's group starts sending them once setStartShow(true) is called,
 * and sets isClearAll when the fight is won.
 */
public abstract class EnemyGroup extends Group {
	protected boolean isStartShow;
	protected boolean isClearAll;

	public void setStartShow(boolean isStartShow) {
		this.isStartShow = isStartShow;
	}

	public boolean isClearAll() {
		return isClearAll;
	}

	/** Adds the enemies of the mfsv file named fileId. */
	public abstract void addEnemy(String fileId);
}
