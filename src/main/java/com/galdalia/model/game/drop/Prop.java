/*
 * A power-up dropped by DropGroup that drifts left and is pulled in and applied when the hero
 * comes near. Id 3 is a shield and id 7 a bullet upgrade, each with its own looping Spine
 * animation. Pickup reports to the level task, applies the effect to the hero and calls propUse on
 * the parent, which the casts require to be a DropGroup. A prop that drifts off the left edge also
 * calls propUse, which keeps the strong-bullet count in step.
 */
package com.galdalia.model.game.drop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.model.game.ui.PropEffect;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.PropInfo;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.game.LevelTask;

/**道具*/
public class Prop extends SpineSkel{
	
	/**
	 * The pull starts within 150 (Manhattan) and pickup happens under 100, so pulling only occurs
	 * between 100 and 150.
	 */
	private float r = 150f;//吸附半径
	GameScreen screen;
	private int id;
	private float xSpeed ;
	
	public Prop(int id, float x, float y) {
		screen = (GameScreen) GameMain.screen();
		xSpeed = MathUtils.random(-7,-3);
		this.id = id;
		switch (id) {
		case 3://护盾
			setFile(JAsset.getInstance().getSkeletonData("prop/prop.atlas"));
			// An 81 px box centred on the drop point, with its origin in the middle.
			setBounds(x - 40, y - 40, 81, 81);
			setOrigin(40, 40);
			setAnim("hudun", true);
			break;
		case 7://强化
			setFile(JAsset.getInstance().getSkeletonData("prop/prop.atlas"));
			setBounds(x - 40, y - 40, 81, 81);
			setOrigin(40, 40);
			setAnim("huolitisheng", true);
			break;

		default:
			break;
		}
		edgeCheck();
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if (screen.hero.isDeath() || screen.hero.toScreen() || !attractEffect()) {
			moveBy(xSpeed, 0);
			if (getX() < -getWidth()) {
				((DropGroup) getParent()).propUse(id);
				remove();
			}
		}
	}
	public void edgeCheck() {
		if (getX() <= 0) { // 碰左边界
			setX(0);
			// Doubles the drift, e.g. -4 becomes -8.
			xSpeed += xSpeed;
			remove();
		} else if (getX() >= Gdx.worldWidth - getWidth()) {// 碰右边界
			setX(Gdx.worldWidth - getWidth());
			xSpeed += xSpeed;

		}
	}
	
	/**获得道具*/
	private void getProp() {
		switch (id) {
		case 3:
			((DropGroup) getParent()).propUse(id);
			// Each pickup reports both the general prop task and the one for this id.
			LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.getProp, 0),new CheckObj(CompReqType.getProp, 3));
			screen.hero.setShield(true);
			PropInfo propInfo = TableManager.getInstance().getData(
					"json_file/prop.json", id, PropInfo.class);
			// The shield limit is the first value in this prop's table row.
			screen.hero.setShieldLimit(propInfo.getValue()[0]);
			screen.hero.addActor(new PropEffect(screen,3));
			
			break;
		case 7:
			LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.getProp, 0),new CheckObj(CompReqType.getProp, 7));
			((DropGroup) getParent()).propUse(id);
			// The sound is skipped while the hero is crazy; bulletUp runs either way.
			if (!screen.hero.isCrazy()) {
				SoundUtil.playSound("bulletUp");
			}
			screen.hero.bulletUp(1);
			break;
		// Id 8 only reports the general task; the constructor gives it no animation.
		case 8:
			LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.getProp, 0));
			break;

		default:
			break;
		}
		// remove runs last because the cases above still read getParent.
		remove();
	}
	/**道具吸附*/
	private boolean attractEffect() {
		boolean flag = true;
		// Distances use the skeleton positions of both the hero and the prop.
		float hx = screen.hero.getSkelX();
		float hy = screen.hero.getSkelY();
		float x1 = getSkelX();
		float y1 = getSkelY();
		
		float x_dif = Math.abs(hx - x1);
		float y_dif = Math.abs(hy - y1);
		if (x_dif + y_dif <= r) {
			if (x_dif + y_dif < 100) {
				getProp();
			}else {
				float attractSpeed = 15f;
				float degree = MathUtils.getAngle(x1, y1, hx, hy);
				moveBy(MathUtils.cosDeg(degree)*attractSpeed, MathUtils.sinDeg(degree)*attractSpeed);
			}
		}else {
			flag = false;
		}
		return flag;
	}

	
}
