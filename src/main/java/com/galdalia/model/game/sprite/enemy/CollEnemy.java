/*
 * Enemy variant that takes no damage from hurt and, when removed, either leaves at once off screen
 * or fades out over 0.3 seconds first.
 */
package com.galdalia.model.game.sprite.enemy;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.table.parser.EnemyGameInfo;

public class CollEnemy extends Enemy {
	public CollEnemy(EnemyMotionData emd, EnemyGameInfo egInfo) {
		super(emd, egInfo);
	}
	@Override
	public boolean notCheck() {
		// Always false, whereas the offensive variant returns its death flag here.
		return false;
	}
	@Override
	public void removeEnemy() {
		if (GameScreen.isOutScreen(this)) {
			remove();
		} else
			addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor()));
	}
	@Override
	public void hurt(int atk) {
	}
}
