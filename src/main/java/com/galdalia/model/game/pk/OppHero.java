/*
 * Drives the opponent hero in a versus fight. Construction loads three passive skills and the hero
 * skeleton and places it off the left edge; heroToScreenFirst slides it in and, once the entry
 * animation ends, starts firing with the two screen-held helpers mainOppMJ and suppOppMJ. Later
 * calls move it, raise bullet levels toward a max-level crazy mode, switch skill and shield
 * states, and end in death or failure dialogs. The isSkill, isCrazy, isShield and toScreen flags
 * are shared by these setters, notCheck and act, and decide which bullets fire and which hit
 * polygon applies.
 */
package com.galdalia.model.game.pk;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.dialog.game.CbResultD;
import com.galdalia.model.dialog.game.FailedD;
import com.galdalia.model.game.HintAnim;
import com.galdalia.model.game.blt_ctrl.WuLalaSkillBC;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.model.game.sprite.info.SkillData;
import com.galdalia.model.game.ui.PropEffect;
import com.galdalia.screen.game.GSPk;
import com.galdalia.spine.SpineSkel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Skill;
import com.galdalia.utils.Formula;
import com.galdalia.utils.MyDialog;
import com.galdalia.vsbattle.FightData;

public class OppHero extends Sprite
{
	private String siwang;
	private String gongji;
	public SkillData atkPS;
	public SkillData defPS;
	public SkillData statePS;
	private GSPk gsPk = (GSPk) screen;

	private HeroData mainHeroData;
	private NextOpt toScreenOpt;
	private boolean toScreen;
	private SpineSkel yunW;
	private SpineSkel crazyEffect;
	boolean afterSkill;
	boolean atkAddByHitted;
	boolean isSwitch;
	private boolean isChallengeFaild;
	private String in;
	private boolean isSkill;
	private boolean isCrazy;
	private int heroLv;
	private float lastX;
	private float lastY;
	private float crazyTime;
	private boolean isJumpCrazy;

	boolean mainHero;
	float shieldTime;
	float shieldLimit;
	private float crazyLimit;
	private boolean isShield;
	private int bulletLV;
	private boolean wait;

	/**
	 * Starts the entry slide; firing begins only when act sees the entry animation complete and
	 * runs this callback.
	 */
	public void heroToScreenFirst()
	{
		toScreen(new NextOpt()
		{
			@Override
			public void nextDone()
			{
				fireAndNotify();
			}
		});
	}

	private float[] dpVertices;
	private int lastBulletLv;
	private boolean isShake;

	public OppHero(HeroData mainHeroData, FightData opponentData)
	{
		this.mainHeroData = mainHeroData;
		heroLv = opponentData.getHeroLv();

		int atkPSId = opponentData.getAtkPSI();
		// An id of 0 means no passive skill of that kind and gives an empty SkillData; defPS and
		// statePS follow the same rule.
		if (atkPSId != 0)
		{
			atkPS = new SkillData(TableManager.getInstance().getData(
					"json_file/passiveSkill.json", atkPSId, Skill.class));
		} else
		{
			atkPS = new SkillData();
		}

		int defPSId = opponentData.getDefPSI();
		if (defPSId != 0)
		{
			defPS = new SkillData(TableManager.getInstance().getData(
					"json_file/passiveSkill.json", defPSId, Skill.class));
		} else
		{
			defPS = new SkillData();
		}

		int statePSId = opponentData.getStatePSI();
		if (statePSId != 0)
		{
			statePS = new SkillData(TableManager.getInstance().getData(
					"json_file/passiveSkill.json", statePSId, Skill.class));
		} else
		{
			statePS = new SkillData();
		}

		// A 22 by 24 box that initHero shifts onto the data's dp point to build the default hit
		// polygon.
		dpVertices = new float[]
		{ 0, 0, 22, 0, 22, 24, 0, 24 };

		mainHero = true;
		initHero(mainHeroData);
		// Starts one width left of x 0 on the bottom line; toScreen later moves it right by its
		// width plus 200.
		this.setPosition(-this.getWidth(), screen.getBottomLine());
		initCrazyLimit();
	}

	public void fireAndNotify()
	{
		gsPk.mainOppMJ.show();
		gsPk.suppOppMJ.show();
		setBulletLv(1);

		// The 0.2 s delay sets the baseline for positionControl's tilt, so the first move is
		// measured from where the skeleton stands then.
		this.addAction(Actions.delay(0.2f, Actions.run(new Runnable()
		{

			@Override
			public void run()
			{
				lastX = getSkelX();
				lastY = getSkelY();

			}
		})));
	}

	private void initCrazyLimit()
	{
		// Base 2.5, plus the state skill's result when that skill's id is 2011; a result of 0.5
		// gives 3.0. Recomputed on each entry to crazy mode.
		crazyLimit = 2.5f;
		if (statePS.getSkillId() == 2011)
			crazyLimit += statePS.getResult();
	}

	private void initHero(final HeroData data)
	{
		this.data = data;
		if (this.polygon == null)
			this.polygon = new Polygon();
		initAnimName("");
		setFile(JAsset.getInstance().getSkeletonData(
				JUtil.concat("gameRes/hero/", data.getRes(),
						".atlas")));
		setAnim(gongji, true);
		this.setOrigin(data.getX_ofs(), data.getY_ofs());
		this.setSize(data.getWidth(), data.getHeight());

		float dpX = data.getDpX();
		float dpY = data.getDpY();

		// Bounds are stored on the HeroData, so the box is built only the first time that data is
		// used. With dpX 40 and dpY 30 the offset is (29, 18) and the corners are (29,18),
		// (51,18), (51,42), (29,42), centring the box on the dp point.
		if (data.getBounds() == null)
		{
			float ofstX = dpX - 11;
			float ofstY = dpY - 12;
			float[] pV = new float[8];
			for (int i = 0; i < dpVertices.length; i += 2)
			{
				pV[i] = dpVertices[i] + ofstX;
				pV[i + 1] = dpVertices[i + 1] + ofstY;
			}
			data.setBounds(pV);
		}
		if (data.getShieldBounds() == null)
		{
			data.setShieldBounds(new float[]
			{ 0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight() });
		}
		// Keeps the current shield state when the hero data is applied again.
		if (isShield)
		{
			this.polygon.setVertices(data.getShieldBounds());
		} else
		{
			this.polygon.setVertices(data.getBounds());
		}
	}

	private void initAnimName(String prefix)
	{
		gongji = "idle"; // 攻击
		siwang = "death";
		in = "in";
	}

	private void toScreen(NextOpt opt)
	{
		toScreen = true;
		this.moveBy(this.getWidth() + 200, 0);
		setAnim(in, false);
		toScreenOpt = opt;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		// wait is set by faildLevel while its hint plays, freezing this logic until the hint's
		// callback.
		if (!isInit || wait)
			return;
		// Once the death animation completes, the game state goes to 1 and the result dialog is
		// shown.
		if (currName.equals(siwang))
		{
			if (skelIsComplete(siwang))
			{
				screen.setGameState(1);
				MyDialog.getInst().show(new CbResultD());
			}
		} else
		{
			// Ends the entry slide: clearing toScreen lets notCheck resume, then the stored
			// callback runs and the idle animation loops.
			if (skelIsComplete(in))
			{
				toScreen = false;
				toScreenOpt.nextDone();
				setAnim(gongji, true);
			}
		}
	}

	@Override
	public int getCollisionAtk()
	{
		// Collision damage uses the opponent's level from FightData, not a level on the HeroData.
		return Formula.heroCollision(this.data.getAtk(), heroLv);
	}

	public boolean isSkill()
	{
		return isSkill;
	}

	public boolean isCrazy()
	{
		return isCrazy;
	}

	private void setCrazy(boolean isCrazy)
	{
		this.isCrazy = isCrazy;
	}

	public void setSkill(boolean isSkill)
	{
		// Only a change of state does anything. Entering skill mode stops all firing and starts
		// either the WuLalaSkillBC controller for hero id 4 or a HeroSkill bullet; leaving it
		// resumes fire and restores the normal bullet for the current level.
		if (isSkill)
		{
			if (!this.isSkill)
			{
				gsPk.mainOppMJ.setStopFire(true);
				gsPk.suppOppMJ.setStopFire(true);
				if (data.getId() == 4)
				{
					isStopFire = true;
					screen.shakeG.addActor(new WuLalaSkillBC(this));
				} else
				{
					isStopFire = true;
					addSkillBullet("HeroSkill");
				}
			}
		} else
		{
			if (this.isSkill)
			{
				gsPk.mainOppMJ.setStopFire(false);
				gsPk.suppOppMJ.setStopFire(false);
				isStopFire = false;
				addNormalBullet();
			}
		}
		this.isSkill = isSkill;
	}

	@Override
	public boolean notCheck()
	{
		// Collision checks are skipped while the field is cleared or the hero is dead, shaking,
		// switching or still entering.
		if (screen.enemyGroup.isClearAll() || isDeath || isShake || isSwitch || toScreen)
		{
			return true;
		} else
		{
			return super.notCheck();
		}
	}

	public void positionControl(float x, float y)
	{
		setPosition(x, y);
		colGroupCheck();

		// Tilt comes from skeleton movement since the last call. Moving right with dx 10 and dy 4
		// gives -(1.0 + 0.2) = -1.2; moving left with dx -10 and dy 4 gives -(1.0 - 10) = 9. Both
		// helpers get this angle and the hero's centre.
		float distanceX = getSkelX() - lastX;
		float distanceY = getSkelY() - lastY;
		float angle;
		if (distanceX > 0)
		{
			angle = -(distanceX * 0.10f + distanceY * 0.05f);
		} else
		{
			angle = -(distanceY * 0.25f + distanceX);
		}
		x = getX() + getWidth() / 2;
		y = getY() + getHeight() / 2;
		gsPk.mainOppMJ.positionCtrl(angle, x, y);
		gsPk.suppOppMJ.positionCtrl(angle, x, y);

		// Must follow the angle calculation so that the next call measures from this position.
		lastX = getSkelX();
		lastY = getSkelY();
	}

	private void colGroupCheck()
	{
		// Smoke shows only while the hero sits at or below the bottom line.
		if (getY() <= screen.getBottomLine())
		{
			showYanwu(true);
		} else
		{
			showYanwu(false);
		}
	}

	public void setDeath(boolean isDeath)
	{
		this.isDeath = isDeath;
		// Clears crazy state and stops all firing so nothing shoots during the death animation;
		// passing false only resets the flag.
		if (isDeath)
		{
			setAnim(siwang, false, 2);
			isCrazy = false;
			crazyTime = 0;
			dismissCrazyEffect();
			isStopFire = true;
			isStopFireSkill = true;
			gsPk.mainOppMJ.disMiss();
			gsPk.suppOppMJ.disMiss();
			showYanwu(false);
		}
	}

	public void setBulletLv(int lv)
	{
		// Ignored during a skill or after the field is cleared; in crazy mode a new level only
		// resets crazyTime.
		if (isSkill || screen.enemyGroup.isClearAll())
			return;
		if (isCrazy)
		{
			crazyTime = 0;
		} else
		{
			bulletLV = lv;
			// Levels are clamped to the bullet list length, and reaching it enters crazy mode.
			// With three bullets, lv 5 becomes 3 and triggers crazy mode, lv 2 shows the level-up
			// effect, and lv 1 shows nothing extra.
			int len = this.data.getBullet().length;
			if (bulletLV > len)
				bulletLV = len;
			addNormalBullet();
			if (bulletLV == len)
			{
				setCrazy(true);
				crazyTime = 0;
				initCrazyLimit();
				gsPk.mainOppMJ.fire();
				gsPk.suppOppMJ.fire();
				showCrazyEffect();
			} else if (bulletLV > 1)
			{
				addActor(new PropEffect(screen, 71));
			}
		}
	}

	/**
	 * 烟雾效果
	 * 
	 * @param isStop
	 */
	public void showYanwu(boolean isStop)
	{
		if (isStop)
		{
			// Created once and reused until showYanwu(false); the offset depends on hero ids 1 to
			// 4, and other ids keep the origin.
			if (yunW == null)
			{
				yunW = new SpineSkel(
						JAsset.getInstance().getSkeletonData(
								"gameRes/yanwu.atlas"), "idle2", true,
						getOriginX(), getOriginY());
				switch (this.data.getId())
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
				}
				addActor(yunW);
			}
		} else
		{
			if (yunW != null)
			{
				yunW.remove();
				yunW = null;
			}
		}
	}

	private void showCrazyEffect()
	{
		if (isCrazy)
		{
			if (crazyEffect == null)
			{
				crazyEffect = new SpineSkel(
						JAsset.getInstance().getSkeletonData(
								"gameRes/chibang.atlas"), "animation", true,
						getOriginX(), getOriginY());
			}
			// The effect is reused, so its position is reset to the origin before the per-hero
			// offset; otherwise offsets would add up across calls.
			crazyEffect.setPosition(getOriginX(), getOriginY());
			switch (this.data.getId())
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
			// Index 0 makes it the first child, so it draws behind the hero.
			if (!crazyEffect.hasParent())
				addActorAt(0, crazyEffect);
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

	public void addNormalBullet()
	{
		atkAddByBullet((HeroData) data);
		// The bullet list is indexed by level minus one, so bulletLV must be at least 1 here.
		addBullet(data.getBullet()[bulletLV - 1]);
	}

	SpineSkel shieldE;

	public void setShield(boolean isShield)
	{
		// Every call restarts shieldTime, so turning the shield on again while it is on refreshes
		// it.
		shieldTime = 0;
		if (isShield)
		{
			if (!this.isShield)
			{
				shieldE = new SpineSkel(
						JAsset.getInstance().getSkeletonData(
								"gameRes/huzhao.atlas"), "huzhao", true,
						getOriginX(), getOriginY());
				addActor(shieldE);
				switch (this.data.getId())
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
				// The hit polygon uses the shield bounds while shielded and goes back to the plain
				// bounds on removal.
				this.polygon.setVertices(((HeroData) data).getShieldBounds());
			}
		} else
		{
			if (this.isShield)
			{
				shieldE.remove();
				shieldE = null;
				this.polygon.setVertices(((HeroData) data).getBounds());
			}
		}
		this.isShield = isShield;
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

	public void setShake(boolean isShake)
	{
		this.isShake = isShake;
	}

	public void setSuccess()
	{
		isStopFire = true;
		isStopFireSkill = true;
		gsPk.mainOppMJ.setStopFire(true);
		gsPk.suppOppMJ.setStopFire(true);
		this.addAction(Actions.delay(1, Actions.run(new Runnable()
		{

			@Override
			public void run()
			{
			}
		})));
	}

	public boolean toScreen()
	{
		return toScreen;
	}

	public HeroData getMainHeroData()
	{
		return mainHeroData;
	}

	public boolean isSwitch()
	{
		return isSwitch;
	}

	private void atkAddByBullet(HeroData heroData)
	{
	}

	private void atkAddByHpReduce(HeroData heroData)
	{
		// Adds attack for each full step of lost HP, where a step is value[0] of initial HP. With
		// initHp 1000, hp 600 and value[0] 0.2, zjcs is 400 / 200 = 2; with initAtk 50 and result
		// 0.1 the bonus is ceil(5) * 2 = 10.
		if (atkPS.getSkillId() == 2002)
		{

			int zjcs = (int) ((heroData.getInitHp() - this.data.getHp()) / (heroData
					.getInitHp() * atkPS.getValue()[0]));
			if (zjcs > 0)
			{
				heroData.setAtkAddByHp(MathUtils.ceil(heroData.getInitAtk()
						* atkPS.getResult())
						* zjcs);
			}
			else
			{
				heroData.setAtkAddByHp(0);
			}
		}
	}

	float atkAddTimeBySkill;
	float atkAddTimeByHitted;

	public void faildLevel()
	{
		// Freezes act until the fail hint finishes, then restores state 1 and opens the failure
		// dialog.
		wait = true;
		screen.setGameState(0);
		screen.effectG.addActor(new HintAnim(HintAnim.HintKind.faild, new NextOpt()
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
