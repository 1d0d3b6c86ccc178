/*
 * Runs the challenge-mode enemy group, which alternates a wave of soul enemies with a boss.
 * setStartShow(true) plays a warning hint, and the hint's callback starts the show sequence. act
 * then brings souls in one every 0.4 s and spawns a random boss after the last one. A call to
 * startHide sends the souls out the same way, speeds the screen up and adds one more soul, so each
 * cycle shows one more soul than the last. Boss and monster stats grow by the table increments
 * each time a boss appears.
 */
package com.galdalia.model.game.challenge;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.model.game.EnemyGroup;
import com.galdalia.model.game.HintAnim;
import com.galdalia.model.game.sprite.Boss;
import com.galdalia.model.game.sprite.SoulEnemy;
import com.galdalia.model.game.sprite.enemy.CollEnemy;
import com.galdalia.model.game.sprite.enemy.OffensiveEnemy;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.BossGameInfo;
import com.galdalia.table.parser.EnemyGameInfo;

import java.util.ArrayList;
import java.util.List;

/**挑战模式的怪物组*/
public class EGChallenge extends EnemyGroup{
	/**
	 * Set by the warning hint's callback; while true, act brings in one soul per 0.4 s step.
	 */
	boolean startShowSoulEnemy;
	boolean startHideSoulEnemy;
	/**
	 * Shared by the show and hide sequences as the next soul to move; each sequence resets it to 0
	 * when it finishes.
	 */
	private int soulIndex;
	/**
	 * Seconds gathered toward the next 0.4 s step, shared by both sequences.
	 */
	float timeLine;
	private GSChallenge gsChallenge;
	/**
	 * Rows of the challenge boss table; boss ids 1 to size map to index id-1.
	 */
	private Array<BossGameInfo> bossArr;
	/** 魂怪*/
	private List<SoulEnemy> soulList;
	/**当前出场的id*/
	private int currId;
	/**boss初始hp*/
	private int bossHp;
	/**boss该出现时的攻击*/
	private int bossAtk;
	/**boss出现时的碰撞*/
	private int bossCol;
	/**怪物的初始hp*/
	private int monsHp;
	/**怪物该出现时的攻击*/
	private int monsAtk;
	/**怪物出现时的碰撞*/
	private int monsCol;
	/**
	 * Each stat starts one increment below its table base, because showBoss adds the increment
	 * before the first boss; e.g. base boss hp 1000 with increment 200 starts at 800, reads 1000
	 * for the first boss and 1200 for the second.
	 */
	public EGChallenge() {
		gsChallenge = (GSChallenge) GameMain.screen();
		bossArr = TableManager.getInstance().getDataList("json_file/boss_in_challenge.json", BossGameInfo.class);
		bossHp = gsChallenge.chaInfo.getBossHp() - gsChallenge.chaInfo.getB_hp_add();
		bossAtk = gsChallenge.chaInfo.getBossAtk() - gsChallenge.chaInfo.getB_atk_add();
		bossCol = gsChallenge.chaInfo.getBossCollision() - gsChallenge.chaInfo.getB_c_add();
		monsHp = gsChallenge.chaInfo.getMonsHp() - gsChallenge.chaInfo.getM_hp_add();
		monsAtk = gsChallenge.chaInfo.getMonsAtk() - gsChallenge.chaInfo.getM_atk_add();
		monsCol = gsChallenge.chaInfo.getMonsCollision() - gsChallenge.chaInfo.getM_c_add();
		soulList = new ArrayList<>();
	}
	@Override
	public void setStartShow(boolean isStartShow) {
		super.setStartShow(isStartShow);
		// Only a true value plays the hint; the soul wave starts from the hint's callback, not
		// here.
		if (isStartShow) {
			showHint();
		}
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if (startShowSoulEnemy) {
			timeLine += delta;
			// Subtracting 0.4 instead of zeroing keeps leftover time, so a long frame carries into
			// the next step.
			if (timeLine >= 0.4f) {
				timeLine -= 0.4;
				// With an empty list, as in the first cycle, this branch runs at the first step
				// and the boss appears 0.4 s after the hint ends.
				if (soulIndex >= soulList.size()) {
					startShowSoulEnemy = false;
					timeLine = 0;
					soulIndex = 0;
					showBoss();
				}else {
					soulList.get(soulIndex).in();
					soulIndex++;
				}
			}
		}
		if (startHideSoulEnemy) {
			timeLine += delta;
			if (timeLine >= 0.4f) {
				timeLine -= 0.4;
				if (soulIndex >= soulList.size()) {
					startHideSoulEnemy = false;
					soulIndex = 0;
					timeLine = 0;
					// The new soul joins the list only here, so the next show sequence brings in
					// one more soul than this one: none the first time, one the second.
					gsChallenge.speedUp(true);
					SoulEnemy soulEnemy = new SoulEnemy();
					addActor(soulEnemy);
					soulList.add(soulEnemy);
					
				}else {
					soulList.get(soulIndex).out();
					soulIndex++;
				}
			}
		}
	}
	/**显示魂怪的警告*/
	public void showHint() {
		gsChallenge.effectG.addActor(new HintAnim(HintAnim.HintKind.warning, new NextOpt() {
			@Override
			public void nextDone() {
				startShowSoulEnemy = true;
			}
		}));
	}
	/**
	 * 显示boss
	 */
	private void showBoss() {
		int resultId;
		// currId starts at 0, so the first draw accepts any id; later draws reroll until the boss
		// differs from the previous one.
		do {
			resultId = MathUtils.random(1,bossArr.size);
		} while (resultId == currId);
		currId = resultId;
		/**每次加上递增值之后获得boss*/
		bossHp += gsChallenge.chaInfo.getB_hp_add();
		bossAtk += gsChallenge.chaInfo.getB_atk_add();
		bossCol += gsChallenge.chaInfo.getB_c_add();
		monsHp += gsChallenge.chaInfo.getM_hp_add();
		monsAtk += gsChallenge.chaInfo.getM_atk_add();
		monsCol += gsChallenge.chaInfo.getM_c_add();
		// Ids are 1-based, so id 1 is the table's first row.
		BossGameInfo bossGameInfo = bossArr.get(currId-1);
		gsChallenge.boss = new Boss(bossGameInfo);
		addActor(gsChallenge.boss);
		
	}


	/**添加怪物*/
	@Override
	public void addEnemy(String enemyFile) {
		// Each enemy in the motion file is paired by id with its row in the challenge monster
		// table; rows with notCheckBlt of 1 or more become CollEnemy, the rest OffensiveEnemy.
		ObjectMap.Values<EnemyMotionData> enemyBo = MfsvFac.getEnemy(JUtil.concat("mfsv/", enemyFile,
						".mfsv"));
		for (EnemyMotionData e : enemyBo) {
			EnemyGameInfo info = TableManager.getInstance().getData(
					"json_file/mons_in_challenge.json", e.getId(),EnemyGameInfo.class);
			if (info.getNotCheckBlt() >= 1) {
				addActor(new CollEnemy(e, info));
			} else {
				addActor(new OffensiveEnemy(e, info));
			}
		}
	}
	
	
	

	public void startHide() {
		startHideSoulEnemy = true;
	}
	/**
	 * These getters return the current cycle's stats, which showBoss has already raised.
	 */
	public int getBossAtk() {
		return bossAtk;
	}
	public int getBossHp() {
		return bossHp;
	}
	public int getBossCol() {
		return bossCol;
	}
	public int getMonsAtk() {
		return monsAtk;
	}
	public int getMonsHp() {
		return monsHp;
	}
	public int getMonsCol() {
		return monsCol;
	}
}
