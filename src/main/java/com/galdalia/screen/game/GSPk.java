/*
 * Runs a two-player battle. The constructor starts a GameDataProcessor whose listener receives the
 * opponent's frames. show() builds the opponent hero, the opponent's two mojing from table data,
 * and the PK UI. While the game has started and is not over, act() copies the local fightData into
 * a new frame on every second call, queues it and resets fightData. Incoming frames replace
 * recieveData and are applied by dataAvaliable() only after show() sets isInit. hide() leaves the
 * battle lobby.
 */
package com.galdalia.screen.game;

import com.badlogic.gdx.math.MathUtils;
import com.galdalia.model.game.pk.EGPk;
import com.galdalia.model.game.pk.OppHero;
import com.galdalia.model.game.pk.PKUI;
import com.galdalia.model.game.sprite.MoJing;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LVProperty;
import com.galdalia.table.parser.MojingCard;
import com.galdalia.table.parser.Skill;
import com.galdalia.utils.SoundUtil;
import com.galdalia.vsbattle.FightData;
import com.galdalia.vsbattle.GameDataProcessor;
import com.galdalia.vsbattle.CalviLioBattleManager;

public class GSPk extends GameScreen {
	/** 是否可以开始pk */
	private boolean isInit;

	public OppHero oppHero;
	public FightData fightData;
	public FightData recieveData;

	public MoJing mainOppMJ, suppOppMJ;
	FightData opponentData;
	public PKUI pkui;
	public boolean gameOver;// 对方死亡,角色胜利
	public GameDataProcessor mHeroDataProcessor;
	/**
	 * heroDam is the value sent to reportResult when the opponent dies; oppHeroDam holds the last
	 * positive damage the opponent reported.
	 */
	public int heroDam, oppHeroDam;

	private int count;

	public GSPk(FightData opponentData) {
		this.opponentData = opponentData;
		bgData(6);
		fightData = new FightData();
		recieveData = new FightData();

		mHeroDataProcessor = new GameDataProcessor(new ReceiveDataListener());
		// The processor is registered and started in the constructor, before show() runs, so
		// frames can arrive early; isInit holds them back until the sprites exist.
		CalviLioBattleManager.getInstance().setDataProcessor(mHeroDataProcessor);
		mHeroDataProcessor.start();
	}

	public void show() {
		super.show();
		// The pause button is hidden for the whole battle.
		gameButton.setPauseBtnVisble(false);
		enemyGroup = new EGPk();
		shakeG.addActorBefore(heroGroup, enemyGroup);
		HeroData oppHeroData = initHeroData(opponentData.getHeroId(),
				opponentData.getHeroLv());
		oppHero = new OppHero(oppHeroData, opponentData);
		heroGroup.addActor(oppHero);

		SpriteData mjData;
		MojingCard mojingCard;
		Skill flySkill;
		int luckyId;
		int mjId = opponentData.getMojingId();

		if (mjId != 0) {
			mojingCard = (MojingCard) TableManager.getInstance().getData(
					"json_file/mojing.json", mjId, MojingCard.class);
			luckyId = mojingCard.getFitRole();
			flySkill = (Skill) TableManager.getInstance().getData(
					"json_file/fitSkill.json", mojingCard.getFitSkill(),
					Skill.class);

			// The fit skill boosts attack only when the mojing's fit role is the opponent's hero.
			// With an initial attack of 80 and value[0] = 0.5, ceil(40) adds 40.
			if (luckyId == opponentData.getHeroId()) {
				oppHeroData.setAtkAddByMj(MathUtils.ceil(oppHeroData
						.getInitAtk() * flySkill.getValue()[0]));
			}
			mjData = new SpriteData();

			mjData.setId(mjId);
			mjData.setFireX(mojingCard.getFireX());
			mjData.setFireY(mojingCard.getFireY());
			mjData.setBullet(mojingCard.getBullet());
			int lv = opponentData.getMojingLv();
			int atk = ((LVProperty) TableManager.getInstance().getData(
					"json_file/mj_lv_data.json", lv, LVProperty.class))
					.getAtk();
			mjData.setAtk(atk);

			// Both mojing share one mjData and differ only in the first offset, 60 versus -60.
			mainOppMJ = new MoJing(mojingCard.getanimRes(), mjData, 60, 100);
			heroGroup.addActor(mainOppMJ);
			suppOppMJ = new MoJing(mojingCard.getanimRes(), mjData, -60, 100);
			heroGroup.addActor(suppOppMJ);
		} else {
			// Without a mojing, empty MoJing objects are created but not added to heroGroup, so
			// the fields are never null.
			mainOppMJ = new MoJing();
			suppOppMJ = new MoJing();
		}

		pkui = new PKUI();
		root.addActor(pkui);
		positionControl(0, bgHeight / 2f - hero.getHeight() / 2 - hero.getY(),
				true);
		// Puts the opponent at the hero's y after the centring scroll has moved the hero.
		oppHero.setY(hero.getY());
		isInit = true;
	}

	@Override
	public void hide() {
		super.hide();
		// 离开对战, 退出房间和大厅
		CalviLioBattleManager.getInstance().exitLobby();
	}

	public void bgMusic() {
		SoundUtil.playMusic("gameBg_boss");
	}

	public void act() {
		super.act();
		if (gameControl.isStartGame() && !gameOver) {
			count++;
			if (count >= 2) {
				count = 0;
				FightData data = new FightData();
				// Copies field by field into a fresh frame before queuing, because fightData is
				// reset and reused right after.
				data.setSkill(fightData.getSkill());
				data.setShield(fightData.getShield());
				data.setDeath(fightData.getDeath());
				data.setPosChange(fightData.isPosChange());
				data.setX(fightData.getX());
				data.setY(fightData.getY());
				data.setBulletLv(fightData.getBulletLv());
				data.setDamage(fightData.getDamage());
				mHeroDataProcessor.queueFrame(data, 0, false);
				fightData.reset();
			}
		}

	}

	private void dataAvaliable() {
		if (recieveData.isPosChange()) {
			oppHero.positionControl(recieveData.getX(), recieveData.getY());
		}
		int bulletLv = recieveData.getBulletLv();
		if (bulletLv != 0) {
			oppHero.setBulletLv(bulletLv);
		}

		int death = recieveData.getDeath();
		// A death value of 1 marks the opponent dead; -1 and every other value go to the else
		// branch.
		if (death != -1 && death == 1) {// 对方死亡
			oppHero.setDeath(true);
			// The gameOver check means the result is reported only for the first death frame.
			if (!gameOver) {
				// 上报结算结果, once, as the timer's end does
				mHeroDataProcessor.reportResult(heroDam);
			}
			gameOver = true;
			gameControl.notPan = true;
			hero.setSuccess();
		} else {
			int damage = recieveData.getDamage();
			// Only positive damage updates oppHeroDam, so frames carrying 0 keep the last value.
			if (damage > 0) {
				oppHeroDam = damage;
			}

			int skill = recieveData.getSkill();
			// -1 leaves the skill state unchanged; 1 turns it on and any other value turns it off,
			// and the shield block below follows the same rule.
			if (skill != -1) {
				if (skill == 1) {
					oppHero.setSkill(true);
				} else {
					oppHero.setSkill(false);
				}
			}

			int shield = recieveData.getShield();
			if (shield != -1) {
				if (shield == 1) {
					oppHero.setShield(true);
				} else {
					oppHero.setShield(false);
				}
			}
		}
	}

	/** This class will receive and handle all the data from the opponent. */
	private class ReceiveDataListener
			implements
				GameDataProcessor.IReceiveDataListener {
		public ReceiveDataListener() {
		}

		@Override
		public void onHeroCrash(int pPlayerScore, int pCollideScore) {
		}

		@Override
		public void onReceiveFrame(int pOpponentScore, FightData pFrame) {
			if (pFrame != null) {
				// The frame is stored even before init, but it is applied only once isInit is
				// true.
				recieveData = pFrame;
				// 在初始化角色之前，不处理敌我数据
				if (isInit) {
					dataAvaliable();
				}
			}
		}

		public void onRandomSeedSynced(int pRandomSeed, long mStartTime) {
		}
	}
}
