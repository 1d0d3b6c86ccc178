/*
 * Builds the in-battle buttons: an active-skill button, a hero-switch button that exists only when
 * a supporting hero is set and the screen is not GSPk, and a pause button. SkillBtn keeps a charge
 * meter and stays untouchable until the meter is full. touchDown and touchUp only act while the
 * hero is alive, the enemies are not all cleared, and a GSChallenge screen is not speeding.
 * touchUp then casts the skill, pauses, or asks screen.hero to switch heroes. switchHero here only
 * swaps the button icons with a fade.
 */
package com.galdalia.model.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.dialog.game.PauseD;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.model.game.sprite.info.SkillData;
import com.galdalia.model.icon.SkillIcon;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.task.normal.Task;
import com.galdalia.utils.teach.Teach;

public class GameButton extends Group implements Button.InputListenerEx {
	private GameScreen screen = (GameScreen) GameMain.screen();
	private SkillBtn switchSB, activeSB;
	private Button pauseBtn;
	/**
	 * Field initializers run in order before the constructor body, so screen is already set when
	 * this reads the hero id. The id is used to build the skill sound name, and switchHero updates
	 * it.
	 */
	private int skillId = ((HeroData) screen.hero.getData()).getId();

	public GameButton() {
		Image icon = SkillIcon.getTopIcon(((HeroData) screen.hero.getData()).getActiveSkill().getSkillId());
		icon.setSize(81, 80);
		activeSB = new SkillBtn(150, icon);
		activeSB.setPosition(748, 0);
		activeSB.addListener(this);
		addActor(activeSB);

		// Empties the active button at the start so it must charge first. If the state passive has
		// skill id 2010 and the MathUtils.perc() roll is at or below its first value, the button
		// gets a head start from getResult().
		activeSB.use();
		SkillData statePS = screen.hero.statePS;
		if (statePS.getSkillId() == 2010 && MathUtils.perc() <= statePS.getValue()[0]) {
			activeSB.addMp(statePS.getResult());
		}

		int suppHeroId = RoleManager.getInst().getSuppHeroId();
		if (suppHeroId != 0 && !(screen instanceof GSPk)) {// 只有第二个英雄存在 且不为pvp时候
			Image icon1 = new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", suppHeroId, ".png")));
			// use() is never called on this button here, so it starts with currMp equal to initMp
			// and is therefore fully charged.
			switchSB = new SkillBtn(150, icon1);
			switchSB.setPosition(846, 84);
			switchSB.addListener(this);
			addActor(switchSB);
		}

		pauseBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("gameRes/ui/pauseBtn.png"));
		pauseBtn.setPosition(885, 473);
		pauseBtn.addListener(this);
		addActor(pauseBtn);
		
		// In the game tutorial all buttons start hidden, and showBtn reveals them one at a time.
		if(Teach.getInstance().isTeach(Teach.TeachKind.game)){
			pauseBtn.setVisible(false);
			if (switchSB != null)
				switchSB.setVisible(false);
			activeSB.setVisible(false);
		}
	}
	
	/**
	 * Case 0 reveals the switch button if it exists. Case 1 reveals the active button and fills
	 * it: the float overload turns 1.0f into ceil(150 × 1.0) = 150. Any other value does nothing.
	 */
	public void showBtn(int i) {
		switch (i) {
		case 0:
			if (switchSB != null)
				switchSB.setVisible(true);
			break;
		case 1:
			activeSB.setVisible(true);
			activeSB.addMp(1.0f);
			break;

		default:
			break;
		}	
	}

	/** 切换英雄 */
	public void switchHero(final boolean isMainHero, final boolean isDeath) {
		activeSB.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				HeroData data;
				if (isMainHero)
					data = screen.hero.getMainHeroData();
				else
					data = screen.hero.getSuppHeroData();
				skillId = data.getId();
				Image icon = SkillIcon.getTopIcon(data.getActiveSkill().getSkillId());
				icon.setSize(81, 80);
				activeSB.chageIcon(icon);
			}
		}), Actions.fadeIn(0.2f)));
		if (switchSB != null) {
			switchSB.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
				@Override
				public void run() {
					int roleId;
					if (isMainHero) {
						roleId = RoleManager.getInst().getSuppHeroId();
					} else {
						roleId = RoleManager.getInst().getMainHeroId();
					}
					Image icon = new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", roleId, ".png")));
					switchSB.chageIcon(icon);
					if (isDeath) {
						switchSB.setColor(Color.GRAY);
						switchSB.setTouchable(Touchable.disabled);
					}
				}
			}), Actions.fadeIn(0.2f)));
		}
	}

	public void setPauseBtnVisble(boolean isVisble) {
		pauseBtn.setVisible(isVisble);
	}

	/**
	 * Adds one charge unit to each button, so with a count of 150 it takes 150 calls to fill an
	 * empty button.
	 */
	public void addMp() {
		if (switchSB != null) {
			switchSB.addMp(1);
		}
		activeSB.addMp(1);
	}

	public void revive() {
		if (switchSB != null) {
			switchSB.setColor(Color.WHITE);
			switchSB.setTouchable(Touchable.enabled);
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Returns true and plays the click sound only when the input passes the same gates that
		// touchUp checks.
		boolean z = false;
		if (!screen.hero.isDeath() && !screen.enemyGroup.isClearAll()) {
			if (screen instanceof GSChallenge) {
				GSChallenge session = (GSChallenge) screen;
				if (session.isSpeeding()) {
					return z;
				}
			}
			SoundUtil.playSound("click");
			z = true;
		}
		return z;
	}

	
	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// The gates are checked again on release because the hero may die, or the enemies may be
		// cleared, between press and release.
		if (!screen.hero.isDeath() && !screen.enemyGroup.isClearAll()) {
			if (screen instanceof GSChallenge) {
				GSChallenge session = (GSChallenge) screen;
				if (session.isSpeeding())
					return;
			}
			// Both skill actions need the hero not to be in a skill and the game to have started.
			if (actor == activeSB && !screen.hero.isSkill() && screen.gameControl.isStartGame()) {
				Teach.getInstance().getCurrId(Teach.TeachKind.game);
				
				// The same state value 1 is also set by the pause branch.
				screen.setGameState(1);

				String fileName = ((HeroData) screen.hero.getData()).getSkillEffect();
				screen.mainStage.addActor(new SkillEffect(screen, fileName));
				// Emptying the meter also disables touch until addMp refills it.
				activeSB.use();
				SoundUtil.playSound(JUtil.concat("skillActive_", skillId));// 针对不同角色的技能音效
				LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.useSkillLimit, 0));
				Task.getInstance().completeCheck(new CheckObj(CompReqType.useSkill, 0));
			} else if (actor == pauseBtn) {
				screen.setGameState(1);
				MyDialog.getInst().show(new PauseD());
			} else if (actor == switchSB && !screen.hero.isSkill() && screen.gameControl.isStartGame()) {
				switchSB.use();
				screen.hero.switchHero();
				// 切换hero
			}
		}
	}

	public SkillBtn getSwitchSB() {
		return switchSB;
	}

	/**
	 * A skill button with a charge meter. currMp runs from 0 to initMp, and the button accepts
	 * touches and shows the fire animation only when it is full.
	 */
	public static class SkillBtn extends NormalBtn {
		Image icon;
		ImgCut mp;
		int currMp;
		int initMp;
		private SpineSkel procBgSpine;

		/** 技能按钮 */
		public SkillBtn(int count, Image icon) {
			super(JAsset.getInstance().getTexture("gameRes/ui/activeSkillBg.png"));
			this.icon = icon;
			icon.setPosition(getWidth() / 2, getHeight() / 2, Align.center).addTo(this);

			currMp = count;
			initMp = count;
			mp = new ImgCut(JAsset.getInstance().getTexture("gameRes/ui/procFront.png"), currMp, false);
			mp.setPosition(70, 8);
			mp.initRegion(currMp);
			// Index 0 puts the meter behind the button's other children. procBg is then inserted
			// at index 0 as well, which places it under the meter.
			addActorAt(0, mp);

			Image procBg = new Image(JAsset.getInstance().getTexture("gameRes/ui/procBg.png"));
			procBg.setPosition(51, 1);
			addActorAt(0, procBg);

			procBgSpine = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/ui/zhandoujiemian_fire.atlas"));
			procBgSpine.setAnim("animation", true);
			procBgSpine.setPosition(91, 59).addTo(this);
		}

		/**
		 * Does nothing when the button is already full. Overshoot is capped: with initMp at 150,
		 * adding 20 to 140 gives 150 and re-enables the button.
		 */
		public void addMp(int num) {
			if (currMp < initMp) {
				currMp += num;
				if (currMp >= initMp) {
					currMp = initMp;
					setTouchable(Touchable.enabled);
					procBgSpine.setVisible(true);
				}
				mp.setRegion(currMp);
			}
		}

		/** 替换icon */
		public void chageIcon(Image icon) {
			// Removes the old icon first, so only one icon is ever a child of the button.
			if (this.icon != null)
				this.icon.remove();
			this.icon = icon;
			icon.setPosition(getWidth() / 2, getHeight() / 2, Align.center).addTo(this);
		}

		/**
		 * Converts a fraction of the full charge, rounded up. A fraction of 0.1 on 150 adds 15,
		 * and 0.01 gives ceil(1.5) = 2. A call with an int literal uses the int overload instead.
		 */
		public void addMp(float perc) {
			int v = MathUtils.ceil(initMp * perc);
			addMp(v);
		}

		public void use() {
			currMp = 0;
			mp.setRegion(0f);
			this.setTouchable(Touchable.disabled);
			procBgSpine.setVisible(false);
		}
	}

}
