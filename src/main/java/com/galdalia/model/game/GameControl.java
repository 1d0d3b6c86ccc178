/*
 * Runs the per-frame collision and damage logic for a game screen and turns pan gestures into hero
 * movement. Each act call sweeps stale laser hit effects every sixth frame, checks hero bullets
 * against enemies and the boss, then checks enemy bullets and enemies against the hero-group
 * sprites. Hits go through a shared damage path that applies passive-skill effects, reports kills
 * to the task systems and adds up damage on PK screens. Laser hits keep a looping effect per laser
 * and target in a two-level map that the laser check and the sweep both update.
 */
package com.galdalia.model.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JUtil;
import com.galdalia.model.game.blt.BaseB;
import com.galdalia.model.game.blt.LaserB;
import com.galdalia.model.game.pk.OppHero;
import com.galdalia.model.game.sprite.Boss;
import com.galdalia.model.game.sprite.BulletEffect;
import com.galdalia.model.game.sprite.Hero;
import com.galdalia.model.game.sprite.SoulEnemy;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.enemy.Enemy;
import com.galdalia.model.game.sprite.enemy.OffensiveEnemy;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.model.game.sprite.info.SkillData;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.task.normal.Task;

public class GameControl extends Group {

	/**
	 * Cast once when the object is built, so the current screen must already be a GameScreen at
	 * that point or construction throws ClassCastException.
	 */
	private GameScreen screen = (GameScreen) GameMain.screen();

	/**
	 * Keyed first by laser key, then by hit sprite key; each value holds the effect shown while
	 * that laser overlaps that sprite.
	 */
	private ObjectMap<String, ObjectMap<String, Laser_Enemy_Effect>> lees;

	private boolean isStartGame;
	/**
	 * Counts act calls; the laser-effect sweep runs when it exceeds 5, i.e. once every sixth
	 * frame, then it resets to 0.
	 */
	private int leesCheckLine;

	private boolean showTopEffect;
	/**
	 * Set by any hit in a frame and cleared in act, so several hits in one frame play the hit
	 * sound only once.
	 */
	private boolean enemyHitSound;

	public boolean notPan;


	public GameControl() {
		// Sizing the group to the world makes the whole screen fall inside its bounds, so the
		// gesture listener receives pans anywhere.
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		setTransform(false);
		addListener(new ActorGestureListener() {
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				// Movement is ignored once all enemies are cleared, before the game starts, while
				// the hero is switching or dead, while the top effect shows, when notPan is set,
				// or for a zero delta.
				if (!screen.enemyGroup.isClearAll() && isStartGame && !screen.hero.isSwitch() &&
						!screen.hero.isDeath() && !showTopEffect && !notPan && (Math.abs(deltaX)>0 || Math.abs(deltaY)>0)) {
					Vector2 p1 = new Vector2(screen.hero.getSkelX(), screen.hero.getSkelY());
					float xSpeed = deltaX;
					float ySpeed = deltaY;
					screen.positionControl(xSpeed, ySpeed, false);
					Vector2 p2 = new Vector2(screen.hero.getSkelX(), screen.hero.getSkelY());
					// A large drag can carry the hero past a bullet between frames, so the path
					// from p1 to p2 is tested as a segment; for example deltaX 25 triggers it,
					// while 15 on both axes leaves it to the per-frame polygon check.
					if (Math.abs(xSpeed) > 20 || Math.abs(ySpeed) > 20) {//拖动超过20距离时响应一次碰撞检测
						heroCheck(false, p1, p2);
					}
				}
			}
		});
		lees = new ObjectMap<>();
	}

	/**
	 * Order per frame: laser-effect sweep, time-limit task check, hero bullets against enemies,
	 * then hero-group sprites against enemy bullets and enemies, and last the coalesced hit sound.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		//---------------------------------LaserEE检测-------------------------------------//
		leesCheckLine++;
		if (leesCheckLine>5) {
			leesCheckLine = 0;
			if (lees.size != 0) {
				ObjectMap.Entries<String, ObjectMap<String, Laser_Enemy_Effect>> laserIt = lees.entries();
				while (laserIt.hasNext()) {
					ObjectMap.Entry<String, ObjectMap<String, Laser_Enemy_Effect>> laserMap = laserIt.next();
					ObjectMap<String, Laser_Enemy_Effect> ees = laserMap.value;
					ObjectMap.Entries<String, Laser_Enemy_Effect> eeIt = ees.entries();
					while (eeIt.hasNext()) {
						ObjectMap.Entry<String, Laser_Enemy_Effect> enemyMap = eeIt.next();
						Laser_Enemy_Effect lee = enemyMap.value;
						// An entry is dropped once its laser is removed or its target has left the
						// stage; the iterator's remove keeps the loop valid while deleting.
						if (lee.laserB.isRemove() || !lee.sprite.hasParent()) {
							eeIt.remove();
							SpineSkel effect = lee.effect;
							if (effect.hasParent()) {
								effect.remove();
							}
						}
					}
					// Empty inner maps are removed so the outer map only holds lasers that still
					// show effects.
					if (ees.size == 0) {
						laserIt.remove();
					}
				}
			}
		}
		//---------------------------------躲避任务检测-------------------------------------//
		LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.timeLimit, 0));
		//---------------------------------主角子弹检测-------------------------------------//
		heroBulletCheck();
		//---------------------------------主角检测-------------------------------------//
		heroCheck(true, null, null);
		//---------------------------------处理音效-------------------------------------//
		if (enemyHitSound) {
			enemyHitSound = false;
			SoundUtil.playEnemyHit();
		}
	}
	
	/**
	 * Skill bullets use the hero's attack times the active skill result, rounded up; other bullets
	 * use their own data's attack. Against enemies or the boss, bonuses from initial attack are
	 * added; for a boss special-area hit with initAtk 100 a skill adds ceil(15)=15 and a normal
	 * bullet adds 10.
	 */
	private int caculateHurt(BaseB bullet, Sprite defActor, boolean isSpeCol) {
		int atk;
		boolean isSkill = bullet.isSkill();
		if (isSkill) {
			HeroData heroData = (HeroData) screen.hero.getData();
			SkillData skill = heroData.getActiveSkill();
			atk = MathUtils.ceil(heroData.getAtk()*skill.getResult());
		}else {
			atk = bullet.getSpriteData().getAtk();
		}
		if (defActor instanceof Enemy || defActor instanceof Boss) {
			Hero hero = screen.hero;
			int initAtk = ((HeroData)hero.getData()).getInitAtk();
			if (hero.isAfterSkill()) {
				atk += initAtk * hero.atkPS.getResult();
			}
			if (hero.isAtkAddByHitted()) {
				atk += initAtk * hero.defPS.getValue()[0];
			}
			if (defActor instanceof Boss && isSpeCol) {
				if (isSkill) {
					atk += MathUtils.ceil(initAtk * 0.15f);
				}else {
					atk += MathUtils.ceil(initAtk * 0.1f);
				}
			}
		}
		return atk;
	}

	/**
	 * Returns null and shows nothing when the bullet has no effect path. y is clamped to [10,
	 * height-10] of the hit actor, e.g. height 80 and y 75 gives 70; laser effects are built with
	 * the true flag and scale 1.5, others with scale 0.5.
	 */
	private BulletEffect bulletEffect(BaseB bullet, Sprite hitActor, float x, float y) {
		BulletEffect effect = null;
		String effectName = bullet.getEffectPath();
		if (effectName!=null && !effectName.equals("")) {
			String effectPath = JUtil.concat("gameRes/bulletEffect/", effectName, ".atlas");
			
			if (y<10) y = 10;
			else if (y>(hitActor.getHeight()-10)) y = hitActor.getHeight()-10;
			if (bullet instanceof LaserB) {
				effect = new BulletEffect(hitActor, effectPath, bullet.getEffect_anim(), true, x, y);
				effect.setScale(1.5f);
			}else {
				effect = new BulletEffect(hitActor, effectPath, bullet.getEffect_anim(), false, x, y);
				effect.setScale(0.5f);
			}
			screen.shakeG.addActor(effect);
		}
		return effect;
	}

	private void bulletRemove(BaseB bullet, Sprite hitActor) {
		bullet.remove();

		// The effect position is local to the hit actor: centered horizontally, and vertically at
		// the bullet center minus the actor's y, e.g. bullet y 200, height 20, actor y 150 gives
		// 60.
		float effectX = hitActor.getWidth()/2;
		float effectY = bullet.getY()+bullet.getHeight()/2-hitActor.getY();
		bulletEffect(bullet, hitActor, effectX, effectY);
	}
	/**
	 * 造成伤害，以及根据情况恢复hp
	 */
	private void hurtAndReduceHp(BaseB bullet, Sprite hurtedActor, boolean isSpeCol) {
		// Damage to enemies or the boss may be multiplied when passive 2001 rolls within its
		// chance. Damage to the hero is cancelled by 2005, or by 2006, which also gives the
		// blocked amount back as hp.
		int hurtResult = caculateHurt(bullet, hurtedActor, isSpeCol);
		if (hurtedActor instanceof Enemy || hurtedActor instanceof Boss) {
			SkillData atkPS = screen.hero.atkPS;
			if (atkPS.getSkillId() == 2001 && MathUtils.perc()<=atkPS.getResult()) {
				hurtResult *= atkPS.getValue()[0];
			}
		}else if (hurtedActor instanceof Hero) {
			SkillData defPS = screen.hero.defPS;
			if (defPS.getSkillId() == 2005) {
				if (MathUtils.perc() <= defPS.getResult()) {
					hurtResult = 0;
				}
			}else if (defPS.getSkillId() == 2006) {
				if (MathUtils.perc() <= defPS.getResult()) {
					((Hero) hurtedActor).addHp(hurtResult);
					hurtResult = 0;
				}
			}
		}
		hurtAndReduceHp(bullet.isSkill(), hurtResult, hurtedActor, isSpeCol, false);
	}
	/**
	 * 造成伤害，以及根据情况回复hp
	 */
	private void hurtAndReduceHp(boolean isSkill, int hurtResult, Sprite hurtedActor, boolean isSpeCol, boolean isCol) {
		// isCol is passed only to the hero's hp reduction. Each kill reports both a generic check
		// with id 0 and one with the victim's id, so tasks can match any kill or a specific kind.
		if (hurtedActor instanceof Enemy) {
			Enemy enemy = (Enemy) hurtedActor;
			enemy.hurt(hurtResult);
			if (hurtedActor.isDeath()) {
				LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.killMons, 0), 
						new CheckObj(CompReqType.killMons, hurtedActor.getData().getId()));
				if (isSkill) {
					LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.killMonsBySkill, 0), 
							new CheckObj(CompReqType.killMonsBySkill, hurtedActor.getData().getId()));
				}
			}
			// On PK screens every hit on an enemy or the boss adds to the running hero damage that
			// is stored in the fight data.
			if (screen instanceof GSPk) {
				GSPk psPk = (GSPk) screen;
				psPk.heroDam += hurtResult;
				psPk.fightData.setDamage(psPk.heroDam);
			}
		}else if (hurtedActor instanceof Hero) {
			screen.hero.reduceHp(hurtResult, isCol);
		}else if (hurtedActor instanceof Boss) {
			Boss boss = (Boss)hurtedActor;
			boss.hurt(hurtResult, isSpeCol);
			if (hurtedActor.isDeath()) {
				Task.getInstance().completeCheck(new CheckObj(CompReqType.killBoss, 0), 
						new CheckObj(CompReqType.killBoss, hurtedActor.getData().getId()));
			}
			if (screen instanceof GSPk) {
				GSPk psPk = (GSPk) screen;
				psPk.heroDam +=hurtResult;
				psPk.fightData.setDamage(psPk.heroDam);
			}
		}
	}
	
	
	/**
	 * 主角子弹检测
	 */
	private void heroBulletCheck() {
		// begin/end snapshot the child array, so bullets removed during the checks do not shift
		// the array being iterated; each begin needs a matching end.
		SnapshotArray<Actor> bulletChildren = screen.heroBulletGroup.getChildren();
		Actor bullets[]  = bulletChildren.begin();
		int size = bulletChildren.size;
		for (int i = 0; i < size; i++) {
			Actor actor = bullets[i];
			if (actor instanceof LaserB) {
				LaserB bulletActor = (LaserB) actor;
				heroLaserBCheck(bulletActor);
			}else {
				BaseB bulletActor = (BaseB) actor;
				heroNormalBC(bulletActor);
			}
		}
		bulletChildren.end();
	}

	private void heroNormalBC(BaseB bulletActor) {
		SnapshotArray<Actor> enemyChildren = screen.enemyGroup.getChildren();
		Actor[] enemys = enemyChildren.begin();
		int size = enemyChildren.size;
		// A normal bullet hits at most one target: the loop stops at the first collision.
		// srcNotCheck means the bullet itself cannot be checked, so the other enemies are skipped
		// too.
		L1:
		for (int j = 0; j < size; j++) {
			Actor enemy = enemys[j];
			CheckResult result = CheckResult.notCollision;
			if (enemy instanceof OffensiveEnemy) {
				result = collisionCheck(bulletActor, enemy);
			}else if (enemy instanceof Boss) {
				result = bossColCheck(bulletActor);
			}
			switch (result) {
				case bossSpeCol:
				case collision:
					boolean isSpeCol = false;
					if (result == CheckResult.bossSpeCol) {
						isSpeCol = true;
					}
					Sprite hurtedActor = (Sprite) enemy;
					// Opponent bullets are still removed with a hit effect but deal no damage.
					if (!bulletActor.isOppBullet()) {
						hurtAndReduceHp(bulletActor, hurtedActor, isSpeCol);
					}
					bulletRemove(bulletActor, hurtedActor);
					enemyHitSound = true;
					break L1;
				case srcNotCheck:
					break L1;
				default:
					break;
			}
		}
		enemyChildren.end();
	}

	/**
	 * A laser is not removed on a hit, so it damages every overlapping target on each frame and
	 * keeps a hit effect on each; targets it no longer overlaps lose their effect.
	 */
	private void heroLaserBCheck(LaserB bulletActor) {
		boolean laserCollision = false;
		float laserEffectY = bulletActor.getY()+bulletActor.getHeight()/2;
		SnapshotArray<Actor> enemyChildren = screen.enemyGroup.getChildren();
		Actor[] enemys = enemyChildren.begin();
		int size = enemyChildren.size;
		L1:
		for (int j = 0; j < size; j++) {
			Actor enemy = enemys[j];
			CheckResult result = CheckResult.notCollision;
			if (enemy instanceof OffensiveEnemy) {
				result = collisionCheck(bulletActor, enemy);
			}else if (enemy instanceof Boss) {
				result = bossColCheck(bulletActor);
			}
			switch (result) {
				case bossSpeCol:
				case collision:
					boolean isSpeCol = false;
					if (result == CheckResult.bossSpeCol) {
						isSpeCol = true;
					}
					Sprite hurtedActor = (Sprite) enemy;
					if (!bulletActor.isOppBullet()) {
						hurtAndReduceHp(bulletActor, hurtedActor, isSpeCol);
					}
					laserCollision = true;
					float laserEffectX = enemy.getWidth()/2;
					// The effect y is the laser's vertical center made local to the enemy, in the
					// same way as bulletRemove.
					addLaserColEffect(bulletActor, hurtedActor, laserEffectX, laserEffectY-enemy.getY());
					enemyHitSound = true;
					break;
				case notCollision:
				case dstNotCheck:
					hurtedActor = (Sprite) enemy;
					removeLaserColEffect(hurtedActor, bulletActor);
					break;
				case srcNotCheck:
					break L1;
				default:
					break;
			}
		}
		enemyChildren.end();
		// The collision flag is only ever set to true here, never cleared.
		if (laserCollision) bulletActor.setCollision(true);
	}
	
	/**
	 * Groups a laser, the sprite it hit and the effect shown on that sprite, so the sweep in act
	 * can tell when the pair is gone.
	 */
	private class Laser_Enemy_Effect{
		LaserB laserB;
		Sprite sprite;
		BulletEffect effect;
		public Laser_Enemy_Effect(LaserB laserB, Sprite sprite, BulletEffect effect) {
			this.laserB = laserB;
			this.sprite = sprite;
			this.effect = effect;
		}
	}

	private void removeLaserColEffect(Sprite hitActor, LaserB laserB) {
		ObjectMap<String, Laser_Enemy_Effect> ees = lees.get(laserB.getKey());
		if (ees != null) {
			Laser_Enemy_Effect lee = ees.get(hitActor.getKey());
			if (lee != null){
				SpineSkel effect = lee.effect;
				// The map entry is dropped only when its effect is still attached to the stage.
				if (effect.hasParent()) {
					effect.remove();
					ees.remove(hitActor.getKey());
					if (ees.size == 0) {
						lees.remove(laserB.getKey());
					}
				}
			}
		}
	}

	/**
	 * An existing effect for the pair is only moved, using the same clamp as bulletEffect; a new
	 * one is stored only when bulletEffect actually created it.
	 */
	private void addLaserColEffect(LaserB laserB, Sprite hitActor, float x, float y) {
		ObjectMap<String, Laser_Enemy_Effect> ees = lees.get(laserB.getKey());
		if (ees!=null) {
			Laser_Enemy_Effect lee = ees.get(hitActor.getKey());
			if (lee == null) {
				BulletEffect effect = bulletEffect(laserB, hitActor, x, y);
				if (effect!=null) {
					Laser_Enemy_Effect newLee = new Laser_Enemy_Effect(laserB, hitActor, effect);
					ees.put(hitActor.getKey(), newLee);
				}
			}else {
				if (y<10) y = 10;
				else if (y>(hitActor.getHeight()-10)) y = hitActor.getHeight()-10;
				lee.effect.setOfst(x, y);
			}
		}else {
			BulletEffect effect = bulletEffect(laserB, hitActor, x, y);
			if (effect!=null) {
				ObjectMap<String, Laser_Enemy_Effect> newEes = new ObjectMap<>();
				newEes.put(hitActor.getKey(), new Laser_Enemy_Effect(laserB, hitActor, effect));
				lees.put(laserB.getKey(), newEes);
			}
		}
	}
	
	/**
	 * With isPolygonCheck true, shapes are overlapped in their current positions. With false, the
	 * hero's move from p1 to p2 is tested as a segment against each bullet and enemy polygon, with
	 * the target's own checks done here.
	 */
	private void heroCheck(boolean isPolygonCheck, Vector2 p1, Vector2 p2) {
		SnapshotArray<Actor> children = screen.heroGroup.getChildren();
		Actor actors[]  = children.begin();
		int size = children.size;
		L1:
		for (int i = 0; i < size; i++) {
			// Every child of the hero group is cast to Sprite; only Hero and OppHero are checked.
			Sprite sprite = (Sprite) actors[i];
			
			if (sprite instanceof Hero || sprite instanceof OppHero) {
				SnapshotArray<Actor> enemyBulletsChildren = screen.enemyBulletGroup.getChildren();
				Actor enemyBullets[] = enemyBulletsChildren.begin();
				int enemyBSize = enemyBulletsChildren.size;
				for (int j = 0; j < enemyBSize; j++) {
					BaseB bullet = (BaseB) enemyBullets[j];
					CheckResult checkResult;
					if (isPolygonCheck) {
						checkResult = collisionCheck(bullet, sprite);
					}else {
						if (!sprite.isInit() || sprite.notCheck() || GameScreen.isOutScreen(sprite)) {
							checkResult = CheckResult.dstNotCheck;
						}else {
							checkResult = collisionCheck(bullet, p1, p2);
						}
					}
					switch (checkResult) {
						case collision:
							// Only the Hero takes bullet damage; a bullet touching an OppHero is
							// just removed with its effect.
							if (sprite instanceof Hero) {
								hurtAndReduceHp(bullet, sprite, false);
							}
							bulletRemove(bullet, sprite);
							break;
						// When the sprite cannot be checked, its snapshot is closed and the next
						// hero-group sprite is tried, skipping its enemy checks.
						case dstNotCheck:
							//主角不可检测时，跳过其与怪物的碰撞检测
							enemyBulletsChildren.end();
							continue L1;
						default:
							break;
					}
				}
				enemyBulletsChildren.end();
				
				SnapshotArray<Actor> enemysChildren = screen.enemyGroup.getChildren();
				Actor[] enemys = enemysChildren.begin();
				int enemySize = enemysChildren.size;
				for (int j = 0; j < enemySize; j++) {
					Actor enemy = enemys[j];
					if (enemy instanceof Sprite) {
						CheckResult checkResult;
						if (isPolygonCheck) {
							checkResult = collisionCheck(enemy, sprite);	
						}else {
							if (!sprite.isInit() || sprite.notCheck() || JUtil.isOutScreen(sprite)) {
								checkResult = CheckResult.dstNotCheck;
							}else {
								checkResult = collisionCheck(enemy, p1, p2);
							}
						}
						switch (checkResult) {
							case collision:
								// Body contact hurts both sides with each other's collision
								// attack, but only a Hero takes damage back; a boss hit is always
								// marked as special-area.
								if (enemy instanceof Enemy) {
									Enemy enem = (Enemy) enemy;
									if (sprite instanceof Hero) {
										hurtAndReduceHp(false, enem.getCollisionAtk(), sprite, false, true);
									}
									hurtAndReduceHp(false, sprite.getCollisionAtk(), enem, false, false);
								}else if (enemy instanceof Boss){
									Boss boss = (Boss) enemy;
									if (sprite instanceof Hero) {
										hurtAndReduceHp(false, boss.getCollisionAtk(), sprite, false, true);
									}
									hurtAndReduceHp(false, sprite.getCollisionAtk(), boss, true, false);
								}else if (enemy instanceof SoulEnemy) {
									// Touching a SoulEnemy deals the sprite's own current hp to it
									// as collision damage.
									hurtAndReduceHp(false, sprite.getHp(), sprite, false, true);
								}
								break;
							// Unlike the bullet loop, this ends the whole check for every
							// remaining sprite after closing both snapshots.
							case dstNotCheck:
								enemysChildren.end();
								children.end();
								return;
							default:
								break;
						}
					}
				}
				enemysChildren.end();
			}
		}
		children.end();
	}
	
	/**
	 * srcNotCheck and dstNotCheck mean the source or target has no usable polygon; bossSpeCol is a
	 * hit on the boss's special area.
	 */
	enum CheckResult{
		srcNotCheck, dstNotCheck, notCollision, collision,bossSpeCol
	}
	
	/**
	 * Always tests against screen.boss. A bounding-box test runs before the polygons, and the
	 * special polygon is tried before the full one, so a hit in both counts as special.
	 */
	private CheckResult bossColCheck(Actor src) {
		CheckResult result;
		Polygon srcPolygon = getCollisionPolygon(src);
		if (srcPolygon == null) {
			result = CheckResult.srcNotCheck;
		}else {
			Boss boss = screen.boss;
			if (GameScreen.isOutScreen(boss) || !boss.isInit() || boss.notCheck()) {
				result = CheckResult.dstNotCheck;
			}else {
				if (src.getX()+src.getWidth()<boss.getX() || src.getX()>boss.getX()+boss.getWidth() || 
						src.getY()+src.getHeight()<boss.getY() || src.getY()>boss.getY()+boss.getHeight()) {
					result = CheckResult.notCollision;
				}else {
					Polygon dstPolygon = boss.getSpePolygon();
					if (srcPolygon.overlaps(dstPolygon)) {
						result = CheckResult.bossSpeCol;
					}else {
						dstPolygon = boss.getPolygon();
						if (srcPolygon.overlaps(dstPolygon)) {
							result = CheckResult.collision;
						}else {
							result = CheckResult.notCollision;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 返回碰撞检测结果
	 */
	private CheckResult collisionCheck(Actor src, Actor dst) {
		// The bounding-box test skips the polygon test for far-apart actors, e.g. src x 0 with
		// width 10 against dst x 15 gives notCollision.
		CheckResult result;
		Polygon srcPolygon = getCollisionPolygon(src);
		if (srcPolygon == null) {
			result = CheckResult.srcNotCheck;
		}else {
			Polygon dstPolygon = getCollisionPolygon(dst);
			if (dstPolygon == null) {
				result = CheckResult.dstNotCheck;
			}else {
				if (src.getX()+src.getWidth()<dst.getX() || src.getX()>dst.getX()+dst.getWidth() || 
						src.getY()+src.getHeight()<dst.getY() || src.getY()>dst.getY()+dst.getHeight()) {
					result = CheckResult.notCollision;
				}else {
					boolean r = srcPolygon.overlaps(dstPolygon);
					if (r) {
						result = CheckResult.collision;
					}else {
						result = CheckResult.notCollision;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Null when the actor is off screen, flagged notCheck, a sprite not yet initialized, or
	 * neither a bullet nor a sprite.
	 */
	private Polygon getCollisionPolygon(Actor src) {
		Polygon srcPolygon = null;
		if (!GameScreen.isOutScreen(src)) {
			if (src instanceof BaseB) {
				BaseB bullet = (BaseB) src;
				if (!bullet.notCheck()) {
					srcPolygon = bullet.getPolygon();
				}
			}else if (src instanceof Sprite) {
				Sprite sprite = (Sprite) src;
				if (sprite.isInit() && !sprite.notCheck()) {
					srcPolygon = sprite.getPolygon();
				}
			}
		}
		return srcPolygon;
	}
	
	/**
	 * 返回碰撞检测结果
	 */
	private CheckResult collisionCheck(Actor actor, Vector2 p1, Vector2 p2) {
		// The segment's bounding box comes from sorting both ends, e.g. (100,50) to (60,90) gives
		// x 60..100 and y 50..90; it must overlap the actor's bounds and cross its polygon to
		// count as a collision.
		CheckResult result;
		Polygon srcPolygon = getCollisionPolygon(actor);
		if (srcPolygon == null) {
			result = CheckResult.srcNotCheck;
		}else {
			float minX, maxX, minY, maxY;
			if (p1.x<=p2.x) {
				minX = p1.x;
				maxX = p2.x;
			}else {
				minX = p2.x;
				maxX = p1.x;
			}
			if (p1.y<=p2.y) {
				minY = p1.y;
				maxY = p2.y;
			}else {
				minY = p2.y;
				maxY = p1.y;
			}
			if (maxX < actor.getX() || minX > actor.getX()+actor.getWidth() || 
					maxY < actor.getY() || minY > actor.getY()+actor.getHeight() ||
					!srcPolygon.checkLine(p1, p2)) {
				result = CheckResult.notCollision;
			}else {
				result = CheckResult.collision;
			}
		}
		return result;
	}

	public boolean isStartGame() {
		return isStartGame;
	}

	/**
	 * Until this is set true, pans do not move the hero; the checks in act run regardless.
	 */
	public void setStartGame(boolean isStartGame) {
		this.isStartGame = isStartGame;
	}

	public boolean isShowTopEffect() {
		return showTopEffect;
	}

	/**
	 * While true, pan gestures are ignored.
	 */
	public void setShowTopEffect(boolean showTopEffect) {
		this.showTopEffect = showTopEffect;
	}
}
