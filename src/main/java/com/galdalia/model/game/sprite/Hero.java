/*
 * Controls the player's fighter, which holds a main and a support HeroData and keeps one of them
 * active in the inherited data; switching or a death swap reloads the skeleton, collision polygon
 * and level for the other. Each frame act moves through a small state path: when the death
 * animation ends it fails or swaps, when the entry animation ends it runs toScreenOpt, and
 * otherwise it ticks the crazy, passive-bonus and shield timers. Bullet level goes up through
 * bulletUp to the end of data.getBullet(), which turns on crazy mode, and bulletDown ends it.
 * reduceHp is the damage path: it honours the shield, runs the passives and starts death. The
 * class shares state with the screen (companions mainMJ and suppMJ, heroHp, gameButton), and in
 * GSPk it mirrors position, bullet level, shield, skill and death into fightData.
 */
package com.galdalia.model.game.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.dialog.game.CbResultD;
import com.galdalia.model.dialog.game.FailedD;
import com.galdalia.model.dialog.game.PassD;
import com.galdalia.model.dialog.game.ResurrD;
import com.galdalia.model.game.HintAnim;
import com.galdalia.model.game.HintAnim.HintKind;
import com.galdalia.model.game.blt_ctrl.WuLalaSkillBC;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.model.game.sprite.info.SkillData;
import com.galdalia.model.game.ui.PropEffect;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.PropInfo;
import com.galdalia.table.parser.Skill;
import com.galdalia.utils.Formula;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.manager.lock.SkillManager;
import com.galdalia.utils.manager.lock.data.RoleData;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.task.normal.Task;
import com.galdalia.utils.teach.Teach;
import com.galdalia.utils.teach.Teach.TeachKind;

/**
 * The inherited data always refers to the active HeroData and is cast wherever HeroData-only
 * accessors are needed.
 */
public class Hero extends Sprite
{
	private HeroData mainHeroData; // 主角
	private HeroData suppHeroData; // 副将
	/**
	 * True while mainHeroData is active; switchHero and deathSwitch flip it before loading, so it
	 * picks both the data initHero loads and the side the hp and button UI show.
	 */
	boolean mainHero;
	
	/**
	 * Animation names that act compares against currName; initAnimName sets them to idle, death
	 * and in.
	 */
	private String gongji;
	private String siwang;
	private String in;
	
	private SpineSkel dcp;// 决策区
	/**
	 * Corners of dcp in its own coordinates, built once; initHero shifts them by dcp's position to
	 * make each hero's cached bounds.
	 */
	private float[] dpVertices;// 决策区点
	
	/**
	 * One-based index into data.getBullet(); it is 0 until the first bulletUp, so addNormalBullet
	 * needs it to be at least 1.
	 */
	private int bulletLV;// 主角子弹等级
	private boolean isCrazy;// 疯狂模式
	private boolean isSkill;// 技能状态
	/**
	 * While true, act skips all state handling; revive and faildLevel set it for the length of
	 * their animations.
	 */
	private boolean wait;
	/**
	 * True from toScreen until act sees the in animation complete; notCheck reports true
	 * meanwhile.
	 */
	private boolean toScreen;
	/**
	 * Picks shield or normal bounds for polygon, and makes reduceHp ignore damage.
	 */
	private boolean isShield;
	private boolean isJumpCrazy;// 子弹是否直接跳到满级进入疯狂
	boolean isSwitch;
	private int heroLv;// 角色等级
	
	/**
	 * shieldTime counts up in act and the shield drops once it reaches shieldLimit, unless a skill
	 * is running; setShield resets it to 0.
	 */
	float shieldTime;
	float shieldLimit;
	SpineSkel shieldE;// 护盾效果
	/**
	 * Seconds in crazy mode and the duration that ends it; time does not advance during a skill.
	 */
	private float crazyTime;
	private float crazyLimit;
	/**
	 * Level to fall back to when a jumped crazy mode ends; act drops by bulletLV - lastBulletLv.
	 */
	private int lastBulletLv;
	/**
	 * True for 0.8 s after a non-fatal hit; notCheck reports true meanwhile.
	 */
	private boolean isShake;
	/**
	 * Makes sure the challenge failure hint is added only once, even though act keeps seeing the
	 * finished death animation.
	 */
	private boolean isChallengeFaild;
	
	/**
	 * Skeleton position at the last move, used by positionControl to get how far the hero actually
	 * moved.
	 */
	private float lastX, lastY;
	private SpineSkel yunW;
	/**
	 * Callback that act runs once the in animation completes.
	 */
	private NextOpt toScreenOpt;
	private SpineSkel crazyEffect;
	
	
	public SkillData atkPS;// 攻击被动技
	public SkillData defPS;// 防御被动技
	public SkillData statePS;// 状态被动技
	/**
	 * Seconds since the 2003 after-skill bonus began, counted while afterSkill is true.
	 */
	float atkAddTimeBySkill;
	/**
	 * Seconds since the 2008 on-hit bonus began, counted while atkAddByHitted is true.
	 */
	float atkAddTimeByHitted;
	boolean atkAddByHitted;
	boolean afterSkill;

	/**
	 * Loads the three equipped passives, builds dcp and its corner array, and only then sets up
	 * the main hero, because initHero positions dcp and derives bounds from those corners.
	 */
	public Hero(HeroData mainHeroData, HeroData suppHeroData)
	{
		this.mainHeroData = mainHeroData;
		this.suppHeroData = suppHeroData;
		
		
		// An id of 0 means nothing of this kind is equipped; an empty SkillData is used so the
		// field is never null.
		int skillID = SkillManager.getInst().getAtkPSI();
		if(skillID != 0)
		{
			atkPS = new SkillData(TableManager.getInstance().getData("json_file/passiveSkill.json", skillID, Skill.class));
		}
		else
		{
			atkPS = new SkillData();
		}
		skillID = SkillManager.getInst().getDefPSI();
		if(skillID != 0)
		{
			defPS = new SkillData(TableManager.getInstance().getData("json_file/passiveSkill.json", skillID, Skill.class));
		}
		else
		{
			defPS = new SkillData();
		}
		skillID = SkillManager.getInst().getStatePSI();
		if(skillID != 0)
		{
			statePS = new SkillData(TableManager.getInstance().getData("json_file/passiveSkill.json", skillID, Skill.class));
		}
		else
		{
			statePS = new SkillData();
		}
		
		
		dcp = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/decide_0.atlas"), "decide_0", true, 22f, 24f, 11f, 12f);
		dcp.addTo(this);
		// 决策区点计算
		dpVertices = new float[]
		{ 0, 0,
		// 一
		dcp.getWidth(), 0,
		// 二
		dcp.getWidth(), dcp.getHeight(),
		// 三
		0, dcp.getHeight(),
		// 四
		};
		mainHero = true;
		initHero(mainHeroData);
		// data is now mainHeroData as set by initHero; with no role record the level counts as 1.
		RoleData obj = RoleManager.getInst().getObj(data.getId());
		heroLv = obj == null ? 1 : obj.getLv();
		// Starts one width past the left edge on the bottom line; toScreen then jumps it right by
		// width + 200, to x = 200.
		setPosition(-getWidth(), screen.getBottomLine());
		
		initCrazyLimit();
	}

	/** 刚开页面进场动画 */
	public void heroToScreenFirst()
	{
		if (screen instanceof GSPk)
		{
			GSPk gsPk = (GSPk) screen;
			gsPk.oppHero.heroToScreenFirst();
		}
		toScreen(new NextOpt()
		{
			@Override
			public void nextDone()
			{
				if (screen.gameTeach)
				{
					Teach.getInstance().show(TeachKind.game);
				}
				else if (Teach.getInstance().getCurrId(TeachKind.level_2) == 0)
				{
					Teach.getInstance().show(TeachKind.level_2);
				}
				else if(Teach.getInstance().isTeach(TeachKind.level_3))
				{
					Teach.getInstance().show(TeachKind.level_3);
				}
				else if(Teach.getInstance().isTeach(TeachKind.level_4))
				{
					Teach.getInstance().show(TeachKind.level_4);
				}
				else if (Teach.getInstance().getCurrId(TeachKind.level_5) == 0)
				{
					Teach.getInstance().show(TeachKind.level_5);
				}
				else if(Teach.getInstance().isTeach(TeachKind.level_6))
				{
					Teach.getInstance().show(TeachKind.level_6);
				}
				else if(Teach.getInstance().isTeach(TeachKind.level_7))
				{
					Teach.getInstance().show(TeachKind.level_7);
				}
				else if(Teach.getInstance().isTeach(TeachKind.level_8))
				{
					Teach.getInstance().show(TeachKind.level_8);
				}
				else if(Teach.getInstance().isTeach(TeachKind.level_9))
				{
					Teach.getInstance().show(TeachKind.level_9);
				}
				else if(Teach.getInstance().isTeach(TeachKind.level_10))
				{
					Teach.getInstance().show(TeachKind.level_10);
				}
				else
				{
					fireAndNotify();
				}
			}
		});
	}

	/**
	 * Shows dcp and both companions, sets the first bullet level, and 0.2 s later starts the game
	 * and enemy spawning. In a challenge, prop 2 jumps straight to the top level and crazy mode
	 * with lastBulletLv 1, so crazy ends back at level 1: with 5 bullets, bulletUp(5 - 0) gives
	 * level 5. Prop 3 opens with a shield lasting value[0] seconds.
	 */
	public void fireAndNotify()
	{
		dcp.setVisible(true);
		screen.mainMJ.show();
		screen.suppMJ.show();
		
		// 开始子弹声
		SoundUtil.playBulet();
		if (screen instanceof GSChallenge)
		{
			GSChallenge gsChallenge = (GSChallenge) screen;
			// 道具2：子弹直接升到满级
			if (gsChallenge.hasProp(2, true) != null)
			{
				bulletUp(data.getBullet().length - bulletLV);
				isJumpCrazy = true;
				lastBulletLv = 1;
			}
			else
			{
				bulletUp(1);
			}
			// 道具3：开局护盾
			PropInfo propInfo = gsChallenge.hasProp(3, true);
			if (propInfo != null)
			{
				setShield(true);
				setShieldLimit(propInfo.getValue()[0]);
			}
		}
		else
		{
			bulletUp(1);
		}

		addAction(Actions.delay(0.2f, Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				screen.gameControl.setStartGame(true);
				screen.enemyGroup.setStartShow(true);
				// Baseline so the first positionControl measures movement from the start position.
				lastX = getSkelX();
				lastY = getSkelY();
			}
		})));
	}

	/**
	 * Base crazy duration is 2.5 s, and passive 2011 adds its result, so a result of 1 gives 3.5
	 * s. bulletUp calls this on every entry to crazy, so a limit set by a switch skill lasts only
	 * that one crazy period.
	 */
	private void initCrazyLimit()
	{
		crazyLimit = 2.5f;
		// 延长疯狂时间
		if (statePS.getSkillId() == 2011)
		{
			crazyLimit += statePS.getResult();
		}
	}

	/**
	 * Makes the given hero active: loads its skeleton, sizes the actor, centres dcp on its DpX/DpY
	 * and sets the polygon. Bounds are computed once per HeroData and cached on it, so a hero
	 * swapped back in reuses them. Shield bounds cover the whole actor rectangle.
	 */
	private void initHero(HeroData data)
	{
		this.data = data;

		// Created only on the first call, so later swaps reuse the same polygon.
		if (polygon == null)
			polygon = new Polygon();// 仅第一次调用该方法时实例化

		initAnimName("");
		setFile(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/hero/", data.getRes(), ".atlas")));

		setAnim(gongji, true);
		setOrigin(data.getX_ofs(), data.getY_ofs());
		setSize(data.getWidth(), data.getHeight());

		float dpX = data.getDpX();
		float dpY = data.getDpY();

		dcp.setPosition(dpX, dpY, Align.center);

		// equal null only one time
		if (data.getBounds() == null)
		{

			float ofstX = dcp.getX();
			float ofstY = dcp.getY();

			float[] pV = new float[8];
			// Shifts each x,y pair by dcp's lower-left corner; with dcp at (40, 60), the corner
			// (w, 0) becomes (40 + w, 60).
			for (int i = 0; i < dpVertices.length; i += 2)
			{
				pV[i] = dpVertices[i] + ofstX;
				pV[i + 1] = dpVertices[i + 1] + ofstY;
			}
			data.setBounds(pV);
		}
		
		if (data.getShieldBounds() == null)
		{
			data.setShieldBounds(new float[] { 0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight() });
		}
		// Keeps the shield hitbox if a shield is active while the heroes swap.
		if (isShield)
		{
			polygon.setVertices(data.getShieldBounds());
		}
		else
		{
			polygon.setVertices(data.getBounds());
		}
		screen.cacuFactor(getHeight());
	}

	private void initAnimName(String prefix)
	{
		gongji = "idle";
		siwang = "death";
		in = "in";
	}

	/**
	 * Moves the actor right by width + 200 at once and plays in a single time; act later runs opt
	 * and returns to the idle loop.
	 */
	private void toScreen(NextOpt opt)
	{
		dcp.setVisible(false);
		toScreen = true;
		moveBy(getWidth() + 200, 0);
		setAnim(in, false);
		toScreenOpt = opt;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		// The death check comes first, so an entry or timer never runs while the death animation
		// plays.
		if (isInit && !wait)
		{
			if (currName.equals(siwang))
			{
				if (skelIsComplete(siwang))
				{
					// In PK the match fails outright; in other modes the partner may take over.
					if (screen instanceof GSPk)
					{
						screen.setGameState(1);
						MyDialog.getInst().show(new FailedD());
					}
					else
					{
						deathSwitch();
					}
				}
			}
			else if (skelIsComplete(in))
			{
				// Cleared before nextDone runs, so the callback already sees the hero as arrived.
				toScreen = false;
				toScreenOpt.nextDone();
				setAnim(gongji, true);
			}
			else
			{
				if (isCrazy && !isSkill)
				{
					crazyTime += delta;
					if (crazyTime >= crazyLimit)
					{
						// A jumped crazy returns to the saved level: with 5 bullets and
						// lastBulletLv 1, bulletDown(4) gives level 1. A normal crazy drops one
						// level.
						if (isJumpCrazy)
						{
							isJumpCrazy = false;
							bulletDown(bulletLV - lastBulletLv);
							lastBulletLv = 0;
						}
						else
						{
							bulletDown(1);
						}
					}
				}
				if (afterSkill)
				{
					atkAddTimeBySkill += delta;
					// The 2003 bonus lasts atkPS value[0] seconds after the skill ends.
					if (atkAddTimeBySkill >= atkPS.getValue()[0])
					{
						afterSkill = false;
						atkAddTimeBySkill = 0;
					}
				}
				if (atkAddByHitted)
				{
					atkAddTimeByHitted += delta;
					// The 2008 bonus lasts defPS value[1] seconds.
					if (atkAddTimeByHitted >= defPS.getValue()[1])
					{
						atkAddByHitted = false;
						atkAddTimeByHitted = 0;
					}
				}
				if (isShield)
				{
					shieldTime += delta;
					// A shield that expires during a skill stays on until the skill ends.
					if (shieldTime >= shieldLimit && !isSkill)
					{
						setShield(false);
					}
				}
			}
		}
	}

	@Override
	public int getCollisionAtk()
	{
		// Damage the hero deals on body contact, worked out from its attack and heroLv.
		return Formula.heroCollision(data.getAtk(), heroLv);
	}

	/**
	 * Manual swap. The UI flips and firing stops, then the hero eases out to the left at 1200
	 * units/s while shrinking and fading, the other hero loads off-screen, and it slides in over
	 * 0.3 s. Starting at x 400 with width 100 it travels 500 units, taking about 0.42 s.
	 */
	public void switchHero()
	{
		mainHero = !mainHero;
		screen.heroHp.switchHero(mainHero, false);
		screen.gameButton.switchHero(mainHero, false);
		isSwitch = true;
		screen.mainMJ.disMiss();
		screen.suppMJ.disMiss();
		isStopFire = true;
		SoundUtil.stopColGround();
		showYanwu(false);
		float dstX = -getWidth();
		float duration = (getX() - dstX) / 1200;
		Action outAction = Actions.parallel(Actions.moveBy(dstX - getX(), 0, duration, Interpolation.pow4In), Actions.scaleTo(0.5f, 0.5f, duration),
				Actions.alpha(0.5f, duration));
		Action inAction = Actions.parallel(Actions.moveBy(getWidth() + 200, 0, 0.3f), Actions.scaleTo(1f, 1f, 0.3f), Actions.fadeIn(0.3f));
		addAction(Actions.sequence(outAction, Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				// mainHero was already flipped, so this loads the incoming hero.
				if (mainHero)
				{
					initHero(mainHeroData);
				}
				else
				{
					initHero(suppHeroData);
				}

				RoleData obj = RoleManager.getInst().getObj(data.getId());
				if (obj == null)
				{
					heroLv = 1;
				}
				else
				{
					heroLv = obj.getLv();
				}

				// Moves the wing effect to the new hero's offsets if crazy mode carries over.
				showCrazyEffect();
			}
		}), inAction, Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				isSwitch = false;
				screen.heroHp.resetHpUI();
				isStopFire = false;
				// The incoming hero keeps the current bulletLV, but its own bullet table is used.
				addNormalBullet();
				lastX = getSkelX();
				lastY = getSkelY();
				screen.mainMJ.show();
				screen.suppMJ.show();

				colGroupCheck();
				// The default 1.5 s shield is set before switchSkillValidate so that skill 3004
				// can replace the limit.
				setShield(true);
				shieldLimit = 1.5f;
				switchSkillValidate();
			}
		})));
	}

	/**
	 * Runs from act once the death animation ends outside PK. If the partner is missing or dead,
	 * level mode pauses and offers resurrection and other modes show the failure hint once.
	 * Otherwise the partner snaps in from the left with no exit animation, its dead flags are
	 * cleared and its bullets restart at level 1.
	 */
	private void deathSwitch()
	{
		if ((mainHero && (suppHeroData == null || suppHeroData.getHp() <= 0)) || (!mainHero && (mainHeroData == null || mainHeroData.getHp() <= 0)))
		{
			if (screen instanceof GSLevel)
			{
				screen.setGameState(1);
				MyDialog.getInst().show(new ResurrD());
			}
			else if (!isChallengeFaild)
			{
				isChallengeFaild = true;
				screen.effectG.addActor(new HintAnim(HintKind.faild, new NextOpt()
				{
					@Override
					public void nextDone()
					{
						screen.setGameState(1);
						MyDialog.getInst().show(new CbResultD());
					}
				}));
			}
		}
		else
		{
			mainHero = !mainHero;
			screen.heroHp.switchHero(mainHero, true);
			screen.gameButton.switchHero(mainHero, true);
			isSwitch = true;

			setX(-getWidth());
			Action inAction = Actions.parallel(Actions.moveBy(getWidth() + 200, 0, 0.3f), Actions.scaleTo(1f, 1f, 0.3f), Actions.fadeIn(0.3f));

			addAction(Actions.sequence(Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					if (mainHero)
					{
						initHero(mainHeroData);
					}
					else
					{
						initHero(suppHeroData);
					}

					RoleData obj = RoleManager.getInst().getObj(data.getId());
					if (obj == null)
					{
						heroLv = 1;
					}
					else
					{
						heroLv = obj.getLv();
					}

					showCrazyEffect();
				}
			}), inAction, Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					screen.gameControl.notPan = false;
					setDeath(false);
					isSwitch = false;
					dcp.setVisible(true);
					screen.heroHp.resetHpUI();
					isStopFire = false;
					isStopFireSkill = false;

					// reduceHp cleared isCrazy at death, so bulletUp takes the level path and
					// lands exactly on 1.
					bulletLV = 0;
					bulletUp(1);

					lastX = getSkelX();
					lastY = getSkelY();

					screen.mainMJ.show();
					screen.suppMJ.show();

					colGroupCheck();
					setShield(true);
					shieldLimit = 1.5f;
					switchSkillValidate();
				}
			})));
		}
	}

	// 换人技能判定
	private void switchSkillValidate()
	{
		HeroData heroData = (HeroData) data;
		SkillData switchSkill = heroData.getSwitchSkill();
		switch (switchSkill.getSkillId())
		{
		case 3001:
			// 子弹直接满级，限时疯狂
			isJumpCrazy = true;
			// Saves the level from before the switch; at level 2 with 5 bullets, bulletUp(3)
			// reaches 5 and crazy later returns to 2.
			lastBulletLv = bulletLV;
			bulletUp(data.getBullet().length - bulletLV);

			crazyTime = 0;
			// Set after bulletUp, because entering crazy calls initCrazyLimit and would overwrite
			// this value.
			crazyLimit = switchSkill.getValue()[0];
			break;
		case 3002:
			// 为另一名存活角色回血
			if (mainHero)
			{
				// Heals only the partner that is not active, and only if it is still alive; initHp
				// 800 with value 0.15 heals ceil(120) = 120.
				if (suppHeroData.getHp() > 0)
				{
					suppHeroData.addHp(MathUtils.ceil(suppHeroData.getInitHp() * switchSkill.getValue()[0]));
				}
			}
			else
			{
				if (mainHeroData.getHp() > 0)
				{
					mainHeroData.addHp(MathUtils.ceil(mainHeroData.getInitHp() * switchSkill.getValue()[0]));
				}
			}
			break;
		case 3003:
			// 回复蓝量
			screen.gameButton.getSwitchSB().addMp((int) switchSkill.getValue()[0]);
			break;
		case 3004:
			// 获得护盾
			setShield(true);
			// Replaces the 1.5 s limit that the switch had just set.
			shieldLimit = switchSkill.getValue()[0];
			break;
		default:
			break;
		}
	}

	public boolean isSkill()
	{
		return isSkill;
	}

	public boolean isCrazy()
	{
		return isCrazy;
	}

	/**
	 * Only this setter reports the strongState task; reduceHp clears isCrazy directly without
	 * reporting.
	 */
	private void setCrazy(boolean isCrazy)
	{
		this.isCrazy = isCrazy;
		if (isCrazy)
			LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.strongState, 0));
	}

	/**
	 * Starting a skill stops normal fire for the hero and both companions. The hero with id 4 adds
	 * a WuLalaSkillBC to shakeG, and the others fire HeroSkill bullets. Ending a skill restores
	 * normal bullets. Passive 2004 adds ceil(initAtk * result) only during the skill, so initAtk
	 * 120 with result 0.25 adds 30. Passive 2003 starts its timer when the skill ends.
	 */
	public void setSkill(boolean isSkill)
	{
		this.isSkill = isSkill;
		if (isSkill)
		{
			screen.mainMJ.isStopFire = true;
			screen.suppMJ.isStopFire = true;
			if (data.getId() == 4)
			{
				isStopFire = true;
				screen.shakeG.addActor(new WuLalaSkillBC(this));
			}
			else
			{
				isStopFire = true;
				addSkillBullet("HeroSkill");
			}

			// 技能期间攻击力增加
			if (atkPS.getSkillId() == 2004)
			{
				HeroData heroData = (HeroData) data;
				heroData.setAtkAddBySkill(MathUtils.ceil(heroData.getInitAtk() * atkPS.getResult()));
			}
		}
		else
		{
			// 技能结束后开始计时加成
			if (atkPS.getSkillId() == 2003)
			{
				afterSkill = true;
				atkAddTimeBySkill = 0;
			}
			// 技能结束，取消攻击力加成
			else if (atkPS.getSkillId() == 2004)
			{
				HeroData heroData = (HeroData) data;
				heroData.setAtkAddBySkill(0);
			}
			screen.mainMJ.isStopFire = false;
			screen.suppMJ.isStopFire = false;
			isStopFire = false;
			addNormalBullet();
		}

		// PK fightData stores the skill flag as 1 or 0.
		if (screen instanceof GSPk)
		{
			GSPk gsPk = (GSPk) screen;
			if (isSkill)
			{
				gsPk.fightData.setSkill(1);
			}
			else
			{
				gsPk.fightData.setSkill(0);
			}
		}
	}

	@Override
	public boolean notCheck()
	{
		// Reports true while enemies are cleared, or while the hero is dead, shaking, switching or
		// entering; otherwise the Sprite check decides.
		return screen.enemyGroup.isClearAll() || isDeath || isShake || isSwitch || toScreen ? true : super.notCheck();
	}

	/**
	 * Moves the hero and clamps it inside the world width and between the bottom line and topLine
	 * minus height. The clamp comes before the delta, so the companions react only to real
	 * movement. Moving right gives add = -(0.1 dx + 0.05 dy), so dx 10 and dy 4 give -1.2.
	 * Otherwise add = -(0.25 dy + dx), so dx -10 and dy 4 give 9.
	 */
	public void positionControl(float xSpeed, float ySpeed)
	{
		moveBy(xSpeed, ySpeed);
		if (getX() < 0)
		{
			setX(0);
		}
		else if (getX() > Gdx.worldWidth - getWidth())
		{
			setX(Gdx.worldWidth - getWidth());
		}

		if (getY() <= screen.getBottomLine())
		{
			setY(screen.getBottomLine());
		}
		else if (getY() > screen.getTopLine() - getHeight())
		{
			setY(screen.getTopLine() - getHeight());
		}

		if (screen instanceof GSPk)
		{
			GSPk gsPk = (GSPk) screen;
			gsPk.fightData.setPosChange(true);
			gsPk.fightData.setX(getX());
			gsPk.fightData.setY(getY());
		}
		colGroupCheck();

		float changeX = getSkelX() - lastX;
		float changeY = getSkelY() - lastY;

		float add = -(0.1f * changeX + 0.05f * changeY);
		if (!(changeX > 0))
		{
			add = -(0.25f * changeY + changeX);
		}
		screen.mainMJ.positionCtrl(add);
		screen.suppMJ.positionCtrl(add);

		lastX = getSkelX();
		lastY = getSkelY();

	}

	// 碰地处理
	private void colGroupCheck()
	{
		if (getY() <= screen.getBottomLine())
		{
			SoundUtil.playColGround();
			showYanwu(true);
		}
		else
		{
			showYanwu(false);
			SoundUtil.stopColGround();
		}
	}

	/**
	 * Damage of 0 or less, or any damage while shielded, is ignored. Teaching mode takes no hp but
	 * still runs the hit logic. The rest runs only while alive. At 0 hp the death animation starts
	 * and firing, dcp, panning and the companions are shut off; act takes over once the animation
	 * ends. A non-fatal hit shakes the screen, updates the 2002 bonus and rolls the 2007 shield or
	 * 2008 attack chance.
	 */
	public void reduceHp(int reduce, boolean col)
	{
		if (reduce > 0 && !isShield)
		{
			if (!screen.gameTeach)
			{
				data.addHp(-reduce);
			}
			// Clamps at 0 so that the death test below matches exactly.
			if (data.getHp() < 0)
				data.setHp(0);
			if (!isDeath)
			{
				LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.hitedLimit, 0));
				Task.getInstance().completeCheck(new CheckObj(CompReqType.hited, 0));
				
				if (data.getHp() == 0)
				{
					if (screen instanceof GSPk)
					{
						GSPk gsPk = (GSPk) screen;
						gsPk.fightData.setDeath(1);
					}
					setAnim(siwang, false, 2);
					isDeath = true;
					isCrazy = false;
					isJumpCrazy = false;
					crazyTime = 0;
					dismissCrazyEffect();
					isStopFire = true;
					isStopFireSkill = true;
					dcp.setVisible(false);
					screen.gameControl.notPan = true;
					screen.mainMJ.disMiss();
					screen.suppMJ.disMiss();
					SoundUtil.stopColGround();
					showYanwu(false);
				}
				else
				{
					if (!isShake)
					{
						setShake(true);
					}

					atkAddByHpReduce((HeroData) data);

					int skillId = defPS.getSkillId();
					// 受击概率获得护盾
					if (skillId == 2007)
					{
						if (MathUtils.perc() <= defPS.getResult())
						{
							setShield(true);
							shieldLimit = defPS.getValue()[0];
						}
					}
					// 受击概率获得攻击加成
					else if (skillId == 2008)
					{
						if (MathUtils.perc() <= defPS.getResult())
						{
							atkAddByHitted = true;
							atkAddTimeByHitted = 0;
						}
					}

				}
				screen.heroHp.updateHp(data.getHp());

				// col selects the body-collision sound instead of the bullet-hit sound.
				if (col)
				{
					SoundUtil.playSound("colByEnemy");
				}
				else
				{
					SoundUtil.playSound("heroHit");
				}
			}
		}
	}

	/**
	 * Heals only a living, injured hero and caps at initHp: hp 480 of 500 plus 50 gives 500. The
	 * 2002 bonus is recomputed because less hp is now lost.
	 */
	public void addHp(int add)
	{
		HeroData heroData = (HeroData) data;
		int initHp = heroData.getInitHp();
		if (!isDeath && data.getHp() < initHp)
		{
			data.addHp(add);
			if (data.getHp() > initHp)
			{
				data.setHp(initHp);
			}
			atkAddByHpReduce((HeroData) data);

			screen.heroHp.updateHp(data.getHp());
		}
	}

	/**
	 * 复活动画 -> 恢复状态 -> 回复血量
	 * @param isRMB  false普通复活
	 */
	public void revive(boolean isRMB)
	{
		// Moves the hero to vertical centre in 20 equal steps; with bg height 1000, height 100 and
		// y 100, each step is (450 - 100) / 20 = 17.5.
		float centerY = (GameScreen.getBgHeight() - getHeight()) / 2;
		float deltaY = (centerY - getY()) / 20;
		// Blocks act so the finished death animation is not handled again during the float.
		wait = true;
		addAction(Actions.sequence(Actions.repeat(20, Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				screen.positionControl(0, deltaY, false);
			}
		})), Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				wait = false;
				setDeath(false);

				setAnim(gongji, true, 2);
				resetHp(isRMB);
				setX(-getWidth());
				toScreen(new NextOpt() // 从后面往前走到初始位置才算加载好
				{
					@Override
					public void nextDone()
					{
						screen.gameControl.notPan = false;
						dcp.setVisible(true);
						isStopFire = false;
						isStopFireSkill = false;
						// A paid revive jumps to full bullets and crazy mode that returns to level
						// 1; a normal revive drops to level 1, and bulletDown does nothing if
						// already there.
						if (isRMB)
						{
							bulletUp(data.getBullet().length - bulletLV);
							isJumpCrazy = true;
							lastBulletLv = 1;
						}
						else
						{
							bulletDown(bulletLV - 1);
						}
						lastX = getSkelX();
						lastY = getSkelY();
						screen.mainMJ.show();
						screen.suppMJ.show();

						colGroupCheck();
						setShield(true);
						shieldLimit = 3.5f;
					}
				});
			}
		})));
	}

	/**
	 * A paid revive restores full hp to both heroes and clears their hp bonus. A normal revive
	 * sets 70%, plus value[0] when the 2009 passive's chance passes; 0.7 + 0.2 of 600 gives
	 * ceil(540). The UI then shows the active hero's hp.
	 */
	private void resetHp(boolean isRMB)
	{
		if (isRMB)
		{
			mainHeroData.setHp(mainHeroData.getInitHp());
			mainHeroData.setAtkAddByHp(0);
			if (suppHeroData != null)
			{
				suppHeroData.setHp(suppHeroData.getInitHp());
				suppHeroData.setAtkAddByHp(0);
			}
		}
		else
		{
			float hpPerc = 0.7f;
			// 复活时概率额外回血
			if (statePS.getSkillId() == 2009)
			{
				float perc = MathUtils.perc();
				if (perc <= statePS.getResult())
					hpPerc += statePS.getValue()[0];
			}

			mainHeroData.setHp(MathUtils.ceil(mainHeroData.getInitHp() * hpPerc));
			atkAddByHpReduce(mainHeroData);
			if (suppHeroData != null)
			{
				suppHeroData.setHp(MathUtils.ceil(suppHeroData.getInitHp() * hpPerc));
				atkAddByHpReduce(suppHeroData);
			}
		}

		screen.heroHp.updateHp(data.getHp());
		screen.heroHp.revive(mainHero);
		screen.gameButton.revive();
	}

	public void setDeath(boolean isDeath)
	{
		this.isDeath = isDeath;
	}

	/**
	 * The sound plays on every call, but nothing else happens during a skill or after enemies are
	 * cleared. In crazy mode it only restarts the crazy timer. Otherwise the level is capped at
	 * the bullet count, and reaching it enters crazy mode, resets the timer and limit, fires the
	 * companions and shows the wing effect.
	 */
	public void bulletUp(int add)
	{
		SoundUtil.playSound("gameBulletUp");
		if (!isSkill && !screen.enemyGroup.isClearAll())
		{
			if (isCrazy)
			{
				crazyTime = 0;
			}
			else
			{
				bulletLV += add;
				int length = data.getBullet().length;
				if (bulletLV > length)
				{
					bulletLV = length;
				}
				addNormalBullet();
				if (bulletLV == length)
				{
					setCrazy(true);
					crazyTime = 0;
					initCrazyLimit();
					screen.effectG.addActor(new HintAnim(HintKind.crazy, null));
					screen.mainMJ.fire();
					screen.suppMJ.fire();
					showCrazyEffect();
				}
				else
				{
					// 子弹升级特效
					if (bulletLV > 1)
					{
						addActor(new PropEffect(screen, 71));
					}
				}
			}
		}
	}

	/**
	 * The isStop parameter being true adds the dust effect, which is created only once, at origin,
	 * with a per-hero offset; false removes it.
	 */
	public void showYanwu(boolean isStop)
	{
		if (isStop)
		{
			if (yunW == null)
			{
				yunW = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/yanwu.atlas"), "idle2", true, getOriginX(),
						getOriginY());
				switch (data.getId())
				{
				case 1:
					yunW.moveBy(20, 8);
					break;
				case 2:
					yunW.moveBy(-4, 17);
					break;
				case 3:
					yunW.moveBy(-10, 16);
					break;
				case 4:
					yunW.moveBy(-15, -13);
					break;

				default:
					break;
				}
				addActor(yunW);
			}
		}
		else
		{
			if (yunW != null)
			{
				yunW.remove();
				yunW = null;
			}
		}
	}

	/**
	 * Does nothing outside crazy mode. The effect is reused across swaps, so it is always moved
	 * back to origin before the per-hero offset, and it is inserted at child index 0 so it draws
	 * behind the other children.
	 */
	private void showCrazyEffect()
	{
		if (isCrazy)
		{
			if (crazyEffect == null)
			{
				crazyEffect = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/chibang.atlas"), "animation", true,
						getOriginX(), getOriginY());
			}
			crazyEffect.setPosition(getOriginX(), getOriginY());
			switch (data.getId())
			{
			case 1:
				crazyEffect.moveBy(19, 30);
				break;
			case 2:
				crazyEffect.moveBy(14, 20);
				break;
			case 3:
				crazyEffect.moveBy(14, 20);
				break;
			case 4:
				crazyEffect.moveBy(25, 19);
				break;
			}
			if (!crazyEffect.hasParent())
			{
				addActorAt(0, crazyEffect);
			}
		}
	}

	private void dismissCrazyEffect()
	{
		if (crazyEffect != null)
		{
			crazyEffect.remove();
			crazyEffect = null;
		}
	}

	private void bulletDown(int value)
	{
		// Level 1 is the floor, and any call above it also ends crazy mode.
		if (bulletLV != 1)
		{
			bulletLV -= value;
			addNormalBullet();

			if (isCrazy)
			{
				setCrazy(false);
				crazyTime = 0;

				dismissCrazyEffect();
				screen.mainMJ.fire();
				screen.suppMJ.fire();

			}
		}
	}

	/**
	 * Installs the bullet for the current level at index bulletLV - 1 and mirrors the level into
	 * PK data.
	 */
	public void addNormalBullet()
	{
		atkAddByBullet((HeroData) data);
		addBullet(data.getBullet()[bulletLV - 1]);
		if (screen instanceof GSPk)
		{
			GSPk gsPk = (GSPk) screen;
			gsPk.fightData.setBulletLv(bulletLV);
		}
	}

	public int getBulletLV()
	{
		return bulletLV;
	}

	/**
	 * The timer resets on every call, so shielding again extends the shield. The effect and shield
	 * hitbox are created only when turning on from off, and removed only when turning off from on.
	 * shieldLimit is left alone, so callers set it after this call.
	 */
	public void setShield(boolean isShield)
	{
		shieldTime = 0;
		// 有护盾
		if (isShield)
		{
			if (!this.isShield)
			{
				shieldE = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/huzhao.atlas"), "huzhao", true,
						getOriginX(), getOriginY());
				addActor(shieldE);
				switch (data.getId())
				{
				case 1:
					shieldE.moveBy(3, 32);
					break;
				case 2:
					shieldE.moveBy(-11, 35);
					break;
				case 3:
					shieldE.moveBy(-5, 25);
					break;
				case 4:
					shieldE.moveBy(1, 24);
					break;
				}
				polygon.setVertices(((HeroData) data).getShieldBounds());
			}
		}
		// 无护盾
		else
		{
			if (this.isShield)
			{
				shieldE.remove();
				shieldE = null;
				polygon.setVertices(((HeroData) data).getBounds());
			}
		}
		this.isShield = isShield;

		if (screen instanceof GSPk)
		{
			GSPk gsPk = (GSPk) screen;
			if (isShield)
			{
				gsPk.fightData.setShield(1);
			}
			else
			{
				gsPk.fightData.setShield(0);
			}
		}
	}

	public void setShieldLimit(float shieldLimit)
	{
		this.shieldLimit = shieldLimit;
	}

	public boolean isAfterSkill()
	{
		return afterSkill;
	}

	public boolean isAtkAddByHitted()
	{
		return atkAddByHitted;
	}

	/**
	 * Shows the hurt overlay and nudges shakeG by offsets that add up to zero, so it ends where it
	 * began; the shake flag clears 0.8 s later.
	 */
	public void setShake(boolean isShake)
	{
		if (isShake)
		{
			shakeEffect();
			screen.shakeG.addAction(Actions.sequence(Actions.moveBy(-10, 10, 0.02f), Actions.moveBy(15, -15, 0.04f), Actions.moveBy(-5, 5, 0.02f)));
			addAction(Actions.delay(0.8f, Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					Hero.this.isShake = false;
				}
			})));
		}
		this.isShake = isShake;
	}

	private void shakeEffect()
	{
		Image image = new Image(JAsset.getInstance().getTexture("gameRes/hurtEffect.png"));
		image.addAction(Actions.sequence(Actions.alpha(0.2f, 0.2f), Actions.removeActor()));
		screen.effectG.addActor(image);
	}

	/**
	 * Stops all firing; the hero leaves the screen after the clear hint.
	 */
	public void setSuccess()
	{
		isStopFire = true;
		isStopFireSkill = true;
		screen.mainMJ.isStopFire = true;
		screen.suppMJ.isStopFire = true;
		SoundUtil.stopColGround();
		screen.effectG.addActor(new HintAnim(HintKind.clear, new NextOpt()
			{
				@Override
				public void nextDone()
				{
					moveOutScreen();
				}
			}));
	}
	
	/**
	 * Stops firing only, with no exit animation or dialog.
	 */
	public void pkWin()
	{
		isStopFire = true;
		isStopFireSkill = true;
		screen.mainMJ.isStopFire = true;
		screen.suppMJ.isStopFire = true;
	}
	
	public boolean toScreen()
	{
		return toScreen;
	}

	/**
	 * The hero and both companions reach worldWidth + 100 over one duration based on the hero's
	 * distance at 1200 units/s, then the pass dialog opens.
	 */
	private void moveOutScreen()
	{
		float dstX = Gdx.worldWidth + 100;
		float duration = (dstX - getX()) / 1200;
		screen.mainMJ.addAction(Actions.moveTo(dstX, screen.mainMJ.getY(), duration, Interpolation.pow4In));
		screen.suppMJ.addAction(Actions.moveTo(dstX, screen.suppMJ.getY(), duration, Interpolation.pow4In));
		addAction(Actions.sequence(Actions.moveTo(dstX, getY(), duration, Interpolation.pow4In),
				Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						screen.setGameState(1);
						MyDialog.getInst().show(new PassD(),new NextOpt()
								{
									@Override
									public void nextDone()
									{
										Teach.getInstance().show(TeachKind.game);
										Teach.getInstance().show(TeachKind.level_2);
										Teach.getInstance().show(TeachKind.level_5);
									}
								});
					}
				})));
	}

	public HeroData getMainHeroData()
	{
		return mainHeroData;
	}

	public HeroData getSuppHeroData()
	{
		return suppHeroData;
	}

	public boolean isSwitch()
	{
		return isSwitch;
	}
	
	private void atkAddByBullet(HeroData heroData)
	{
	}
	
	/**
	 * Called after every hp change so the 2002 bonus follows the hp of the hero passed in.
	 */
	private void atkAddByHpReduce(HeroData heroData)
	{
		// 按损失血量比例叠加攻击力
		if (atkPS.getSkillId() == 2002)
		{
			// Counts whole steps of lost hp, each step being value[0] of initHp. Example: initHp
			// 1000, data hp 550, value 0.1 gives 450 / 100 = 4 steps, so the bonus is ceil(initAtk
			// * result) * 4. With less than one step lost, the stored bonus is cleared.
			int zjcs = (int) ((heroData.getInitHp() - data.getHp()) / (heroData.getInitHp() * atkPS.getValue()[0]));
			if (zjcs > 0)
			{
				heroData.setAtkAddByHp(MathUtils.ceil(heroData.getInitAtk() * atkPS.getResult()) * zjcs);
			}
			else
			{
				heroData.setAtkAddByHp(0);
			}
		}
	}

	
	/**
	 * Pauses the game while the failure hint plays, with wait blocking act, then shows the failure
	 * dialog.
	 */
	public void faildLevel()
	{
		wait = true;
		screen.setGameState(0);
		screen.effectG.addActor(new HintAnim(HintKind.faild, new NextOpt()
		{
			@Override
			public void nextDone()
			{
				wait = false;
				screen.setGameState(1);
				MyDialog.getInst().show(new FailedD());
			}
		}));
	}
}
