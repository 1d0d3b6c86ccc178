/*
 * One-shot controller: on its first act it adds a single HeroSkillB to the hero bullet layer at
 * the sprite's fire point and removes itself. The sprite's data id selects the bullet row.
 */
package com.galdalia.model.game.blt_ctrl;

import com.galdalia.entry.GameMain;
import com.galdalia.model.game.blt.HeroSkillB;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Bullet;

public class HeroSkillBC extends BCtrl {

	public HeroSkillBC(Sprite sprite, boolean isSkill) {
		super(sprite, isSkill);
	}

	@Override
	public void act(float delta) {
		// No model is set here, so the base act can only remove this controller or do nothing, and
		// the spawn below happens either way.
		super.act(delta);
		GameScreen screen = (GameScreen) GameMain.screen();
		int bulletId = 0;
		// Ids 1, 2 and 3 map to bullet rows 1001, 6 and 7; any other id looks up row 0.
		switch (sprite.getData().getId()) {
		case 1:
			bulletId = 1001;
			break;
		case 2:
			bulletId = 6;
			break;
		case 3:
			bulletId = 7;
			break;
		}
		Bullet bt = TableManager.getInstance().getData("json_file/bullet.json", bulletId, Bullet.class);
		float x = sprite.getX() + sprite.getData().getFireX();
		float y = sprite.getY() + sprite.getData().getFireY();
		screen.heroBulletGroup.addActor(new HeroSkillB(sprite, isSkill, bt, x, y));
		remove();
	}
}
