/*
 * Damageable enemy that loses hp from hits, flashes on non-lethal damage and hands out rewards on
 * death. Its drop table is captured while the base class builds the sprite data, and kill mode
 * follows the base energy flag. On death, one random roll decides the treasure chest, the table
 * drop and the hero's coin skill, after which removal plays a hit effect when the enemy is
 * visible.
 */
package com.galdalia.model.game.sprite.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.helper.JAsset;
import com.galdalia.jar.data.modify.E_M_D;
import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.model.game.sprite.info.SkillData;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.DropInfo;
import com.galdalia.table.parser.DropPerc;
import com.galdalia.table.parser.EnemyGameInfo;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.ResType;
import com.galdalia.utils.task.parser.Award;
import com.galdalia.utils.teach.Teach;

public class OffensiveEnemy extends Enemy {
	boolean isShake;
	DropPerc[] drops;
	Color shakeColor = Color.GRAY;

	public OffensiveEnemy(EnemyMotionData emd, EnemyGameInfo egInfo) {
		super(emd, egInfo);
	}
	@Override
	protected SpriteData initEnemy(EnemyGameInfo egInfo, E_M_D emd) {
		// Drops are stored before the base setup runs, and kill mode is switched on only for
		// enemies whose energy flag the base set.
		drops = egInfo.getDrops();
		SpriteData data = super.initEnemy(egInfo, emd);
		if (addEnergy) {
			isKillMode = true;
		}
		return data;
	}
	@Override
	public void hurt(int atk) {
		// Hits only count when the energy flag is set and the skeleton position is on screen.
		if (addEnergy && GameScreen.isInScreen(getSkelX(), getSkelY())) {
			data.addHp(-atk);
			// Tutorial step 9 pauses play and shows the next lesson once monster 15 falls below
			// 3000 hp.
			if(Teach.getInstance().getCurrId(Teach.TeachKind.game)==9&&data.getId()==15&&data.getHp()<3000){
				screen.gameButton.showBtn(1);
				screen.setGameState(1);
				Teach.getInstance().show(Teach.TeachKind.game);
			}
			if (!screen.hero.isSkill())
				screen.gameButton.addMp();
			if (data.getHp() <= 0) {
				isDeath = true;
				SoundUtil.playEnemyDeath();
				removeEnemy();
				final float skelX = getSkelX();
				final float skelY = getSkelY();
				
				screen.dropGroup.addGem(MathUtils.random(1, 2), skelX, skelY);
				//宝箱
				boolean enemyDrop = true;
				// This single roll is reused by the chest check, the drop table and the coin skill
				// below.
				float perc = MathUtils.perc();
				if (screen instanceof GSLevel) {
					GSLevel gs = (GSLevel) screen;
					// A chest replaces the normal drop when none is already showing and the roll
					// is within the level's chest chance.
					if (!screen.dropGroup.isBxShow() && perc <= gs.getLevelInfo().getPerc_bx()) {
						enemyDrop = false;
						screen.dropGroup.addBaoXiang(gs.getLevelInfo().getBaoxiang(), skelX, skelY);
					}
				}
				
				if (enemyDrop && drops != null) {
					float dropPercF = 0;
					// The table is cumulative: with chances 0.2 and 0.3 and a roll of 0.35, the
					// first fails and moves the bound to 0.2, then 0.35 <= 0.5 picks the second.
					for (int i = 0; i < drops.length; i++) {
						DropPerc dp = drops[i];
						float resPerc = dp.getPerc();
						if (perc <= dropPercF + resPerc) {
							DropInfo di = TableManager.getInstance().getData("json_file/drop_info.json", dp.getDrop(), DropInfo.class);
							ResType type = di.getType();
							int res_id = di.getRes_id();
							// Prop 7 is handled separately and its window shrinks as the hero's
							// bullet level plus the strong-prop count grows.
							if(type!=ResType.prop||res_id!=7){
								Award award = new Award();
								award.setResId(res_id);
								award.setType(type);
								award.setCount(di.getCount());
								screen.dropGroup.add(award, skelX, skelY);
								break;
							}else{
								int result = screen.hero.getBulletLV() + screen.dropGroup.getStrongPNum();
								
								float reducePerc=0;
								// A total of 1 keeps the full chance, 2 and 3 cut 0.5 and 0.85
								// from it, and any other total removes the whole slice, so the
								// item only drops if the roll is exactly at the lower bound.
								switch (result) {
								default:
									reducePerc=resPerc;
									break;
								case 1:
									reducePerc=0;
									break;
								case 2:
									reducePerc=0.5f;
									break;
								case 3:
									reducePerc=0.85f;
									break;
								}
								if (perc <= dropPercF + resPerc-reducePerc) {
									Award award = new Award();
									award.setResId(res_id);
									award.setType(type);
									award.setCount(di.getCount());
									screen.dropGroup.add(award, skelX, skelY);
									break;
								}else 
									dropPercF += resPerc;
							}
						} else {
							dropPercF += resPerc;
						}
					}
				}

				final SkillData statePS = screen.hero.statePS;
				// Skill 2012 adds a coin award of the skill's first value, queued 0.1 seconds
				// after the other drops.
				if (statePS.getSkillId() == 2012 && perc <= statePS.getResult()) {
					final Award award = new Award();
					award.setType(ResType.coin);
					award.setCount((int) statePS.getValue()[0]);
					screen.dropGroup.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
						@Override
						public void run() {
							screen.dropGroup.add(award, skelX, skelY);
						}
					})));
				}
			} else {
				// The flag stops flashes from stacking; each grey tint and 6% shrink lasts 0.1
				// seconds, and the closing action clears the flag again.
				if (!isShake) {
					skeletonActor.addAction(Actions.sequence(Actions.parallel(Actions.sequence(Actions.color(shakeColor, 0.05f), Actions.color(Color.WHITE, 0.05f)),
							Actions
									.sequence(Actions.scaleBy(-0.06f, -0.06f, 0.05f), Actions.scaleBy(0.06f, 0.06f, 0.05f))), Actions.run(new Runnable() {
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
	@Override
	public boolean notCheck() {
		return isDeath;
	}
	@Override
	public void removeEnemy() {
		final float skelX = getSkelX();
		final float skelY = getSkelY();
		// The hit effect is inserted right after the enemy group, so it is drawn above the
		// enemies, and only appears for visible, initialized enemies; both branches remove the
		// sprite.
		if (GameScreen.isInScreen(skelX, skelY) && isInit) {
			SpineSkel effect = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/be_attacked.atlas"), "be_attacked01", false, skelX, skelY);
			effect.setAutoRemove(true);
			screen.shakeG.addActorAfter(screen.enemyGroup, effect);
			remove();
		} else {
			remove();
		}
	}
}
