/*
 * Builds the pause dialog: music and sound toggles whose state is read from and written back to
 * SPUtil, a button that returns to the main screen, and a continue button. Every press plays a
 * click, and touchUp decides the action. The paths that change screen or game state run only
 * inside the NextOpt callback of MyDialog's dismiss. Continuing shows a Clockwise dialog before
 * the game state is set to 0.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.screen.MainScreen;
import com.galdalia.screen.ResLoadScreen;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.game.LevelTask;

/**
 * 游戏暂停
 * 
 *
 */
public class PauseD extends Group implements Button.InputListenerEx {
	// 音乐音效
	boolean isMusic = (Boolean) SPUtil.getInstance().getData("isMusicOn");
	/**
	 * Both flags are read once at construction and then written back to SPUtil on each toggle.
	 */
	boolean isSound = (Boolean) SPUtil.getInstance().getData("isSoundOn");
	/**
	 * The current screen must be a GameScreen; the failure record for a level checks separately
	 * for GSLevel.
	 */
	private GameScreen screen = (GameScreen) GameMain.screen();

	private Button contiueBtn;

	Image music_Ig;// 音乐
	Image sound_Ig;// 音效

	private Button soundBtn;
	private Button musicBtn;
	private Button backButton;

	public PauseD() {
		setSize(Gdx.worldWidth, Gdx.worldHeight);

		new NineImg(1).setBounds(249, 124, 464, 321).addTo(this);
		new NineImg(3).setBounds(259, 136, 444, 262).addTo(this);// 灰色边框内部的背景

		new Image(JAsset.getInstance().getTexture("common/titleBgGray.png"))
				.setPosition(367, 398).addTo(this);// 标题背景
		new Image(JAsset.getInstance().getTexture("txt/pasueTitle.png"))
				.setPosition(454.6f, 407).addTo(this);// 暂停标题
		new Image(JAsset.getInstance().getTexture("gameRes/pause/pauseSound.png"))
				.setPosition(342, 256).addTo(this);
		new Image(JAsset.getInstance().getTexture("gameRes/pause/pauseMusic.png"))
				.setPosition(339, 315).addTo(this);

		new Image(JAsset.getInstance().getTexture("txt/musicBg.png")).setPosition(384.6f, 323.8f).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/soundBg.png")).setPosition(384.6f, 261.8f).addTo(this);

		// Each icon starts in the state saved in SPUtil, with the Up texture for on and the Down
		// texture for off.
		if (isSound)
			this.sound_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"));
		else
			this.sound_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"));
		// The button wraps the same Image that touchUp later redraws, so swapping its drawable
		// changes the button's look.
		soundBtn = new ScaleChangeBtn(sound_Ig);
		soundBtn.addListener(this);
		soundBtn.setPosition(549.5f, 268, Align.center).addTo(this);

		if (isMusic)
			this.music_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"));
		else
			this.music_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"));
		musicBtn = new ScaleChangeBtn(music_Ig);
		musicBtn.addListener(this);
		musicBtn.setPosition(549.5f, 334, Align.center).addTo(this);

		contiueBtn = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/btnBg.png"),
				JAsset.getInstance().getTexture("txt/contiueGame.png"));
		contiueBtn.addListener(this);
		contiueBtn.setPosition(509, 161).addTo(this);

		backButton = new ScaleChangeBtn(JAsset.getInstance().getTexture("common/btnBlue.png"),
				JAsset.getInstance().getTexture("txt/backSchool.png"));
		backButton.setPosition(302, 161);
		backButton.addListener(this);
		addActor(backButton);
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		if (actor == backButton) {
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					// Music stops before the screen change. Leaving a level this way records it as
					// failed with LevelTask; other game screens skip that record.
					SoundUtil.stopMusic();
					//失败任务记录
					if(screen instanceof GSLevel)
						LevelTask.getInstance().faildLevel(((GSLevel)screen).getLevelId());
					screen.changeScreen(new ResLoadScreen(new MainScreen()), null);
				}
			});
		} else if (actor == contiueBtn) {
			MyDialog.getInst().dismiss(new NextOpt() {
				@Override
				public void nextDone() {
					// The pause dialog is dismissed first, and then a Clockwise dialog pops up.
					// Only when it calls back is it dismissed in turn, and setGameState(0) runs
					// after both dialogs are gone.
					MyDialog.getInst().show(new Clockwise("quxiao",new NextOpt() {
						@Override
						public void nextDone() {
							MyDialog.getInst().dismiss(new NextOpt() {
								@Override
								public void nextDone() {
									screen.setGameState(0);
								}
							});
						}
					}), MyDialog.ShowStyle.pop);
				}
			});
		} else if (actor == soundBtn) {
			// The sound toggle only flips and stores the flag and swaps the icon; nothing is
			// started or stopped here.
			isSound = isSound ? false : true;
			SPUtil.getInstance().commit("isSoundOn", isSound);
			if (isSound) {
				sound_Ig.setDrawable(new TextureRegionDrawable(
						new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"))));

			} else {
				sound_Ig.setDrawable(new TextureRegionDrawable(
						new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"))));
			}
		} else if (actor == musicBtn) {
			isMusic = isMusic ? false : true;
			SPUtil.getInstance().commit("isMusicOn", isMusic);
			// Turning music on starts the screen's background music through bgMusic; turning it
			// off stops the music at once.
			if (isMusic) {
				screen.bgMusic();
				music_Ig.setDrawable(new TextureRegionDrawable(
						new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"))));
			} else {
				SoundUtil.stopMusic();
				music_Ig.setDrawable(new TextureRegionDrawable(
						new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"))));
			}
		}

	}
}
