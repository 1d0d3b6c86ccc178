/*
 * Holds what defeated enemies drop and routes each kind to its own actor. Coins and diamonds get a
 * Token and are credited to the screen right away. Shield and strong-bullet props become Prop
 * actors, while chests and gems have their own entry points. The group also counts the
 * strong-bullet props in play, and Prop lowers that count through propUse.
 */
package com.galdalia.model.game.drop;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.entry.GameMain;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.utils.task.ResType;
import com.galdalia.utils.task.parser.Award;

import java.util.List;

/**掉落组(道具,金币,砖石,宝箱)*/
public class DropGroup extends Group{

	/**宝箱是否出现了*/
	boolean bxShow;
	/**强化子弹的数量(池中的数量)*/
	private int strongPNum;
	

	/**加入打击的物体*/
	public void add(Award award, float x, float y) {
		// Prop ids other than 3 and 7 spawn nothing, and award types other than coin, diamond and
		// prop are ignored.
		switch (award.getType()) {
		case coin:
		case diamond:
			// The award is credited here, at drop time.
			addActor(new Token(x, y, award));
			((GameScreen)GameMain.screen()).collect(award);
			break;
		case prop:
			int id = award.getResId();
			if (id == 3) {//护盾
				addActor(new Prop(id, x, y));
			}else if (id == 7) {//强化
				// Counted at spawn; Prop calls propUse(7) on pickup or when it drifts off, which
				// lowers the count again.
				strongPNum++;
				addActor(new Prop(id, x, y));
			}
			break;

		default:
			break;
		}
	}
	/**添加宝箱*/
	public void addBaoXiang(List<Award> award,float x, float y) {
		bxShow = true;
		addActor(new BaoXiang(award, x, y));
	}
	/**加入宝石*/
	public void addGem(int kind, float x, float y) {
		// Kind 1 drops two green gems, kind 2 three green, and kind 3 three green plus two blue;
		// other kinds drop none.
		switch (kind) {
		case 1:
			addSingleGem(1, x, y);
			addSingleGem(1, x, y);
			break;
		case 2:
			addSingleGem(1, x, y);
			addSingleGem(1, x, y);
			addSingleGem(1, x, y);
			break;
		case 3:
			addSingleGem(1, x, y);
			addSingleGem(3, x, y);
			addSingleGem(1, x, y);
			addSingleGem(3, x, y);
			addSingleGem(1, x, y);
			break;
		default:
			break;
		}
	}
	/**加入单个宝石*/
	private void addSingleGem(int type, float x, float y) {
		// Each gem flies out by a random offset, 0 to 100 px right and up to 100 px up or down,
		// before homing in on the hero.
		float ofstX = MathUtils.random(0, 100);
		float ofstY = MathUtils.random(-100, 100);
		Gem single = new Gem(type, ofstX, ofstY);
		single.setPosition(x, y).addTo(this);
	}
	public boolean isBxShow() {
		return bxShow;
	}
	public int getStrongPNum() {
		return strongPNum;
	}
	/**
	 * Only id 7 lowers the count, so a call for a shield changes nothing.
	 */
	public void propUse(int id) {
		if (id == 7) {
			strongPNum--;
		}
	}
	
}
