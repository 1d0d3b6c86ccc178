/*
 * Runs the challenge mode of the game screen. The constructor loads challenge row 1 from the
 * challenge JSON table, uses background 6 and reports entering the boss stage to the task system.
 * show() adds the challenge enemy group, a shape control and the challenge's drops. The props
 * passed in adjust play, and prop 5 scales the hero's starting HP. speedUp() resets a frame
 * counter, and act() then uses it to ramp the background speed for 15 frames. When a slow-down
 * ends, firing resumes and the speed-line effect that clearScreen() added is removed.
 */
package com.galdalia.screen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.helper.JAsset;
import com.galdalia.model.game.blt.BaseB;
import com.galdalia.model.game.challenge.EGChallenge;
import com.galdalia.model.game.challenge.ShapeCtrl;
import com.galdalia.model.game.sprite.enemy.Enemy;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.ChallengeInfo;
import com.galdalia.table.parser.PropInfo;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.normal.Task;
import com.galdalia.utils.task.parser.Award;

import java.util.List;

public class GSChallenge extends GameScreen {
	public List<PropInfo> props;
	public ShapeCtrl shape;
	private int count;
	private float addValue;
	private boolean speedUp;
	private SpineSkel speedLineEffect;
	private boolean speeding;
	public ChallengeInfo chaInfo;

	public GSChallenge(List<PropInfo> props) {
		this.props = props;
		chaInfo = (ChallengeInfo) TableManager.getInstance()
				.getData("json_file/challengeInfo.json", 1,
						ChallengeInfo.class);
		bgData(6);
		Task.getInstance().completeCheck(
				new CheckObj(CompReqType.enterBoss, 0));
	}

	public void show() {
		super.show();
		// 10000 is above the 1000 limit tested in act(), so the speed ramp stays idle until
		// speedUp() sets count back to 0.
		count = 10000;
		addValue = 1f;
		enemyGroup = new EGChallenge();
		// Inserted before heroGroup in shakeG, so the enemies are drawn beneath the hero.
		shakeG.addActorBefore(heroGroup, enemyGroup);

		shape = new ShapeCtrl();
		shakeG.addActor(shape);

		List<Award> drops = chaInfo.getDrop();
		for (int i = 0; i < drops.size(); i++) {
			collect(drops.get(i));
		}

		// The y value passed is the distance from the hero's current y to the y that centres the
		// hero on the background: bgHeight / 2 - heroHeight / 2 - heroY.
		positionControl(0, bgHeight / 2f - hero.getHeight() / 2 - hero.getY(),
				true);
	}

	public void bgMusic() {
		SoundUtil.playMusic("gameBg_boss");
	}

	public void afterDraw() {
		super.afterDraw();
	}

	public void clearScreen() {
		speedLineEffect = new SpineSkel(
				JAsset.getInstance().getSkeletonData(
						"gameRes/speedLineEffect.atlas"), "animation", true,
				Gdx.worldWidth >> 1, -moveG.getY() + 270);
		// Placed right after bg in moveG, so the speed lines draw over the background; the start y
		// of -moveG.getY() + 270 offsets moveG's current scroll.
		moveG.addActorAfter(bg, speedLineEffect);

		SpineSkel effect = new SpineSkel(
				JAsset.getInstance().getSkeletonData(
						"gameRes/clearEnemy.atlas"), "animation", false,
				Gdx.worldWidth >> 1, Gdx.worldHeight >> 1);
		effect.setAutoRemove(true);
		effectG.addActor(effect);

		SnapshotArray<Actor> enemysChildren = enemyGroup.getChildren();
		// begin()/end() give a stable snapshot while removeEnemy() may change the children during
		// the loop; size is read after begin() to match that snapshot.
		Actor[] enemys = enemysChildren.begin();
		int size = enemysChildren.size;
		for (int j = 0; j < size; j++) {
			Actor enemy = enemys[j];
			if (enemy instanceof Enemy) {
				((Enemy) enemy).removeEnemy();
			}
		}
		enemysChildren.end();
		((EGChallenge) enemyGroup).startHide();

		SnapshotArray<Actor> enemyBulletsChildren = enemyBulletGroup
				.getChildren();
		Actor[] enemyBullets = enemyBulletsChildren.begin();
		int enemyBSize = enemyBulletsChildren.size;
		for (int j = 0; j < enemyBSize; j++) {
			// Every child of enemyBulletGroup is cast to BaseB, so only BaseB actors may be added
			// to that group.
			BaseB bullet = (BaseB) enemyBullets[j];
			bullet.remove();
		}
		enemyBulletsChildren.end();
	}

	public void positionControl(float xSpeed, float ySpeed, boolean gameStart) {
		super.positionControl(xSpeed, ySpeed, gameStart);
		if (speedLineEffect != null) {
			// Moves the lines against the scroll and clamps y to the range 270 to bgHeight -
			// worldHeight + 270.
			float y = -ySpeed * factor;
			speedLineEffect.moveBy(0, y);
			if (speedLineEffect.getY() < 270) {
				speedLineEffect.setY(270);
			} else if (speedLineEffect.getY() > bgHeight - Gdx.worldHeight + 270) {
				speedLineEffect.setY(bgHeight - Gdx.worldHeight + 270);
			}
		}
	}

	protected HeroData initHeroData(int heroId) {
		HeroData data = super.initHeroData(heroId);
		// 道具5加成初始生命值
		PropInfo propInfo = hasProp(5, false);
		if (propInfo != null && data != null)
			data.setInitHp(MathUtils.ceil(data.getInitHp()
					* (1f + propInfo.getValue()[0])));
		return data;
	}

	public PropInfo hasProp(int id, boolean remove) {
		PropInfo propInfo = null;
		// Returns the first prop with the id, or null. With remove set, the prop is taken out of
		// props, which is the same list object the constructor received.
		for (int i = 0; i < props.size(); i++) {
			PropInfo tmp = props.get(i);
			if (tmp.getId() == id) {
				propInfo = tmp;
				if (remove)
					props.remove(i);
				break;
			}
		}
		return propInfo;
	}

	public void act() {
		super.act();
		if (count < 1000) {
			// After speedUp() sets count to 0, counts 1 to 15 each add ±addValue (a total change
			// of 15 at addValue 1), and count 16 finishes the ramp and parks the counter at 10000.
			count++;
			if (count > 15) {
				// Only a finished slow-down re-enables firing, shows the enemy hint and clears
				// speeding; a finished speed-up just ends the ramp.
				if (!speedUp) {
					speedLineEffect.remove();
					speedLineEffect = null;
					hero.setStopFire(false);
					hero.setStopFireSkill(false);
					if (!hero.isSkill())
						hero.addNormalBullet();
					// A mojing id of 0 is treated as none equipped, so the support sprites are
					// left as they are.
					if (MojingManager.getInst().getMjId() != 0) {
						mainMJ.setStopFire(false);
						suppMJ.setStopFire(false);
					}
					((EGChallenge) enemyGroup).showHint();
					speeding = false;
				}
				count = 10000;
			} else {
				if (speedUp) {
					bg.addSpeed(addValue);
					if (bgColl != null) {
						bgColl.addSpeed(addValue);
					}
				} else {
					bg.addSpeed(-addValue);
					if (bgColl != null) {
						bgColl.addSpeed(-addValue);
					}
				}
			}
		}
	}

	public void speedUp(boolean speedUp) {
		this.speedUp = speedUp;
		count = 0;
		// Either direction restarts the ramp in act(), but only a speed-up shows the shape.
		if (speedUp) {
			shape.showShape();
		}
	}

	public void setSpeeding(boolean b) {
		speeding = b;
	}

	public boolean isSpeeding() {
		return speeding;
	}
}
