/*
 * Boss is an enemy that builds its stats from a BossGameInfo, plays its jinchang animation, and
 * then loops gongji while an EnemyModel drives its movement and fire signals. The constructor
 * hands initBoss to motion.init as a callback, so the polygons, hp and animations exist only after
 * that callback runs. act, hurt and phasesChange share insertIndex, insertInfo, hpLimit and
 * killLine: phasesChange arms the next hp threshold, act advances the phase timer, and hurt checks
 * the threshold to insert enemies. hurt also drives the hit feedback, the hp bar, death, drops and
 * the end of the challenge.
 */
package com.galdalia.model.game.sprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.jar.ctrl.FollowModify;
import com.galdalia.jar.ctrl.model.EnemyModel;
import com.galdalia.jar.data.FireKind;
import com.galdalia.jar.data.modify.E_M_D;
import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.model.game.challenge.EGChallenge;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.BossGameInfo;
import com.galdalia.table.parser.BossInfo;
import com.galdalia.table.parser.DropInfo;
import com.galdalia.table.parser.DropPerc;
import com.galdalia.table.parser.InsertInfo;
import com.galdalia.table.parser.PropInfo;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.task.parser.Award;

public class Boss extends Sprite{
	/**
	 * This casts the current screen once, when the object is built, so a Boss must be created
	 * while a GameScreen is active.
	 */
	GameScreen screen = (GameScreen) GameMain.screen();
	Color shakeColor;
	int initHp;
	/**
	 * These are the insert phases, taken in array order by phasesChange through insertIndex.
	 */
	InsertInfo[] insertInfos;
	private InsertInfo insertInfo;
	DropPerc[] drops;
	private String jinchang;
	private String gongji;
	private String shouji;
	private Polygon spePolygon;
	EnemyModel motion;
	boolean isShake = false;
	private int insertIndex;
	private int index;
	/**弱点动画*/
	private SpineSkel weekness;
	/**
	 * When hp falls to this value or below, the current insertInfo fires and the next phase is
	 * armed.
	 */
	private int hpLimit;
	/**阶段计时*/
	private float killLine;
	public Boss(BossGameInfo bossGameInfo) {
		shakeColor = Color.valueOf("FF0000");
		EnemyMotionData motionData = null;
		ObjectMap.Values<EnemyMotionData> enemyBo = MfsvFac.getEnemy(JUtil.concat("mfsv/", bossGameInfo.getGj_file(), ".mfsv"));
		// The loop keeps only the last value the map iterates, so a file with several entries uses
		// just one of them.
		for (EnemyMotionData enemyMotionData : enemyBo) {
			motionData = enemyMotionData;
		}
		motion = Pools.obtain(EnemyModel.class);
		// initBoss runs inside this callback, so data and the polygons are set only once
		// motion.init invokes it.
		motion.init(Boss.this, motionData, new FollowModify(Boss.this, motionData.getFollowData(), false, screen.hero, false), new EnemyModel.EnemyInit(){

			@Override
			public void init(E_M_D emd) {
				data = initBoss(bossGameInfo);
			}
		});
	}
	private void initAnimName(String atlasPath){
		gongji = "idle";
		jinchang = "jinchang";
		shouji = "shouji";
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if (isInit) {
			if (currName.equals(jinchang)) {
				// When the entry animation ends, the boss switches to its loop, arms the first
				// insert phase and shows the weak-spot marker.
				if (currTrack.isComplete()) {
					setAnim(gongji, true);
					phasesChange();
					showColHint();
				}
			}else {
				motion.act();
				killLine+=delta;
				// After a weak-spot hit plays shouji once, this returns the boss to the looping
				// gongji animation.
				if (skelIsComplete(shouji)) {
					setAnim(gongji, true);
				}
				// Each fire signal is reset to stop at once, so one signal spawns exactly one
				// pattern.
				if (!isDeath&&motion.getFireKind()==FireKind.fire) {
					motion.setFireKind(FireKind.stop);
					String[] bullets = data.getBullet();
					if (bullets!=null) {
						// The patterns are used in rotation: with three bullets, index goes 0, 1,
						// 2 and then wraps to 0.
						addBullet(bullets[index]);
						index++;
						if (index>=bullets.length) {
							index = 0;
						}
					}
				}
			}
		}else {
			motion.act();
		}
	}
	public void showColHint() {
		addActor(weekness);
	}
	/**
	 * This resets the phase timer and loads the next insert phase, or sets insertInfo to null once
	 * all phases are used, which ends inserting.
	 */
	private void phasesChange() {
		killLine = 0;
		if (insertIndex==insertInfos.length) {
			insertInfo = null;
		}else {
			insertInfo = insertInfos[insertIndex];
			// With initHp 1000 and hpDown 0.3, ceil(300) gives an hpLimit of 700.
			hpLimit = initHp-MathUtils.ceil(initHp*insertInfo.getHpDown());
			insertIndex++;
		}
	}
	private SpriteData initBoss(BossGameInfo bossGameInfo){
		drops = bossGameInfo.getDrop();
		insertInfos = bossGameInfo.getMons_group();
		polygon = new Polygon();
		spePolygon = new Polygon();
		SpriteData data = new SpriteData();
		data.setId(bossGameInfo.getId());
		int hp = 0;
		// Hp comes only from the challenge or level tables, so on a GSPk screen hp stays 0, and
		// hurt never lowers it there.
		if (screen instanceof GSChallenge) {
			EGChallenge egChallenge =(EGChallenge)screen.enemyGroup;
			collisionAtk = egChallenge.getBossCol();
			data.setAtk(egChallenge.getBossAtk());
			hp = egChallenge.getBossHp();
			PropInfo propInfo = ((GSChallenge)screen).hasProp(6, false);
			if (propInfo!=null) {
				// With hp 1000 and a prop value of 0.2, the boss starts with ceil(800) = 800 hp.
				hp = MathUtils.ceil(hp*(1-propInfo.getValue()[0]));
			}
		}else if (screen instanceof GSLevel) {
			GSLevel gsLevel =(GSLevel)screen;
			data.setAtk(gsLevel.levelInfo.getBossAtk());
			hp = gsLevel.levelInfo.getBossHp();
			collisionAtk = gsLevel.levelInfo.getBossCol();
		}else if (screen instanceof GSPk) {
			collisionAtk = 300;
			data.setAtk(30);
		}
		data.addHp(hp);
		initHp = hp;
		data.setBullet(bossGameInfo.getBullets());
		BossInfo bossInfo = TableManager.getInstance().getData("json_file/boss_info.json",bossGameInfo.getBoss_id() , BossInfo.class);
		data.setFireX(bossInfo.getFireX());
		data.setFireY(bossInfo.getFireY());
		initAnimName("");
		setFile(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/boss/", bossInfo.getRes(), ".atlas")));
		setAnim(jinchang, false);
		setOrigin(bossInfo.getX_ofs(), bossInfo.getY_ofs());
		setSize(bossInfo.getWidth(), bossInfo.getHeight());
		setPosition(getX(), getY());
		// Both polygons are created before the transform setters above, and because they exist,
		// the overridden callbacks below keep them in sync.
		polygon.setVertices(bossInfo.getBounds());
		spePolygon.setVertices(bossInfo.getSpeCol());
		weekness = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/aim_0.atlas"), "animation", true, bossInfo.getSpePos()[0], bossInfo.getSpePos()[1]);
		if (!(screen instanceof GSPk)) {
			screen.bossHp.initBossHp(initHp);
		}
		return data;
	}
	/**
	 * On GSPk, a hit only adds mp and plays feedback. On other screens, it subtracts atk, checks
	 * for death, checks the insert threshold and updates the hp bar.
	 */
	public void hurt(int atk,boolean isSpeCol){
		if (screen instanceof GSPk) {
			if (!screen.hero.isSkill()) {
				screen.gameButton.addMp();
			}
			if (currName.equals(gongji)) {
				if (isSpeCol) {
					// A weak-spot hit cancels any running red flash, restores white and plays
					// shouji, which act later replaces with gongji.
					isShake = false;
					skeletonActor.clearActions();
					skeletonActor.setColor(Color.WHITE);
					//播放受擊
					setAnim(shouji, false);
				}else {
					if (!isShake) {
						// The flash alternates red and white three times at 0.15 s per step, about
						// 0.9 s in all, and then clears isShake. isShake stops a second sequence
						// from stacking while one runs.
						skeletonActor.addAction(Actions.sequence(
								Actions.repeat(3, Actions.sequence(Actions.color(shakeColor, 0.15f), Actions.color(Color.WHITE, 0.15f))),
								Actions.run(new Runnable() {
								
								@Override
								public void run() {
									isShake = false;
								}
							})));
					}
					isShake = true;
				}
			}
			
		}else {
			data.addHp(-atk);
			if (!screen.hero.isSkill()) {
				screen.gameButton.addMp();
			}
			if (data.getHp()<=0) {
				data.setHp(0);
				isDeath = true;
				float skelX = getSkelX();
				float skelY = getSkelY();
				SpineSkel effect = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/be_attacked.atlas"), "be_attacked02", false, skelX, skelY);
				effect.setAutoRemove(true);
				screen.shakeG.addActorAfter(screen.enemyGroup, effect);
				SoundUtil.playEnemyDeath();
				// Removing the boss calls setParent(null), which returns motion to its pool.
				this.remove();
				screen.bossHp.clear();
				screen.dropGroup.addGem(3, skelX, skelY);
				//如果是冒險具備則掉寶
				if (screen instanceof GSChallenge && drops!=null) {
					// This is a cumulative roll: with weights 20 and 30 and a roll of 40, the
					// running sum first reaches 40 at 50, so the second entry drops. A roll above
					// the total gives no drop.
					float perc = MathUtils.perc();
					float dropPercF = 0;
					for (int i = 0; i < drops.length; i++) {
						DropPerc dropPerc = drops[i];
						dropPercF+=dropPerc.getPerc();
						if (perc<=dropPercF) {
							Award award = new Award();
							DropInfo dropInfo = TableManager.getInstance().getData("json_file/drop_info.json", dropPerc.getDrop(), DropInfo.class);
							award.setResId(dropInfo.getRes_id());
							award.setType(dropInfo.getType());
							award.setCount(dropInfo.getCount());
							screen.dropGroup.add(award, skelX, skelY);
							break;
						}
					}
					GSChallenge gsChallenge =(GSChallenge)screen; 
					gsChallenge.clearScreen();
					gsChallenge.setSpeeding(true);
					screen.hero.setStopFire(true);
					screen.hero.setStopFireSkill(true);
					if (MojingManager.getInst().getMjId()!=0) {
						screen.mainMJ.setStopFire(true);
						screen.suppMJ.setStopFire(true);
					}
				}
				
			}else {
				//插怪
				if (insertInfo!=null&&data.getHp()<=hpLimit) {
					// The threshold advances the phase even when too little time has passed, so an
					// early crossing skips that phase's enemy.
					if (killLine>=insertInfo.getTime()) {
						screen.enemyGroup.addEnemy(insertInfo.getInsertM());
					}
					//換階段
					phasesChange();
				}
				if (currName.equals(gongji)) {
					if (isSpeCol) {
						isShake = false;
						skeletonActor.clearActions();
						skeletonActor.setColor(Color.WHITE);
						//播放受擊
						setAnim(shouji, false);
					}else {
						if (!isShake) {
							skeletonActor.addAction(Actions.sequence(
									Actions.repeat(3, Actions.sequence(Actions.color(shakeColor, 0.15f), Actions.color(Color.WHITE, 0.15f))),
									Actions.run(new Runnable() {
									
									@Override
									public void run() {
										isShake = false;
									}
								})));
						}
						isShake = true;
					}
				}
			}
			screen.bossHp.updateHp(data.getHp());
		}
	}
	@Override
	public boolean notCheck() {
		// The boss is left out of checks while it is dead and while the entry animation plays.
		return isDeath||currName.equals(jinchang);
	}
	public Polygon getSpePolygon() {
		return spePolygon;
	}
	@Override
	protected void positionChanged() {
		// polygon stays null until initBoss runs, and spePolygon is created alongside it. This
		// guard skips syncing both shapes for transforms applied before then.
		if (polygon != null) {
			super.positionChanged();
			spePolygon.setPosition(getX(), getY());
		}
		
	}
	@Override
	protected void originChanged() {
		if (polygon != null) {
			super.originChanged();
			spePolygon.setOrigin(getOriginX(), getOriginY());
		}
		
	}
	@Override
	protected void scaleChanged() {
		if (polygon != null) {
			super.scaleChanged();
			spePolygon.setScale(getScaleX(), getScaleY());
		}
		
	}
	@Override
	protected void rotateChanged() {
		if (polygon != null) {
			super.rotateChanged();
			spePolygon.setRotation(getRotation());
		}
	}
	@Override
	protected void setParent(Group parent) {
		// A null parent means the boss has left the stage, so its pooled motion is released here.
		if (parent==null) {
			Pools.free(motion);
		}
		super.setParent(parent);
	}
}
