/*
 * Plays background music and sound effects only when the stored isMusicOn or isSoundOn flag is
 * true, and builds the toggle buttons that flip those flags. Music is one streamed track held in a
 * static field that these methods create, pause, resume and dispose. One-shot effects come from
 * the shared asset cache. Three looping effects are each held in a field until their stop method
 * clears it. The toggle buttons show an on or off icon chosen from the same flags, and changeState
 * redraws the icon before saving the flipped flag.
 */
package com.galdalia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;

public class SoundUtil {

	/**
	 * At most one track is open through this class; stopMusic stops and disposes it and sets this
	 * back to null.
	 */
	private static Music music;
	/**
	 * Each is non-null while its loop is playing, so the null check in its play method turns
	 * repeated calls into no-ops instead of stacking loops.
	 */
	private static Sound groundSound, buletSound, launchSound;
	/**
	 * Time in milliseconds of the last enemy hit sound that was actually played, used to throttle
	 * playEnemyHit.
	 */
	private static long lastTime;

	public static void playMusic(String name) {
		if ((Boolean) SPUtil.getInstance().getData("isMusicOn")) {
			// A track is loaded only when none exists or it is not playing, so a paused track is
			// also replaced and starts from the beginning, while a playing one ignores the new
			// name.
			if (music == null || !music.isPlaying()) {
				// The old stream is stopped and disposed before the new one is loaded, so only one
				// stream stays open.
				stopMusic();
				music = Gdx.audio.newMusic(Gdx.files.internal(JUtil.concat("sound/", name, ".mp3")));
				music.play();
				music.setLooping(true);
			}
		}
	}

	public static void pauseMusic() {
		if ((Boolean) SPUtil.getInstance().getData("isMusicOn")) {
			if (music != null && music.isPlaying()) {
				music.pause();
			}
		}
	}

	public static void resumeMusic() {
		if ((Boolean) SPUtil.getInstance().getData("isMusicOn")) {
			if (music != null && !music.isPlaying()) {
				music.play();
			}
		}
	}

	public static void stopMusic() {
		if (music != null) {
			music.stop();
			music.dispose();
			music = null;
		}
	}

	public static long playSound(String name) {
		// Returns 0 when sound is off, otherwise the instance id from play().
		long id = 0l;
		if ((Boolean) SPUtil.getInstance().getData("isSoundOn")) {
			Sound sound = JAsset.getInstance().get("sound/" + name + ".mp3", Sound.class);
			id = sound.play();
		}
		return id;
	}

	public static long playEnemyDeath() {
		long id = 0l;
		if ((Boolean) SPUtil.getInstance().getData("isSoundOn")) {
			Sound sound = JAsset.getInstance().getSound("sound/enemyBomb1.mp3");
			id = sound.play();
		}
		return id;
	}

	public static void playEnemyHit() {
		if ((Boolean) SPUtil.getInstance().getData("isSoundOn")) {
			long currTime = TimeUtils.millis();
			// Plays only if more than 300 ms have passed: a hit at 1000 ms followed by one at 1200
			// ms plays only the first, while one at 1301 ms plays again.
			if (currTime - lastTime > 300) {
				lastTime = currTime;
				Sound sound = JAsset.getInstance().getSound("sound/enemyHit.mp3");
				sound.play();
			}
		}
	}

	public static void playColGround() {
		// If sound is off the field stays null, so a later call retries once the flag is on.
		if (groundSound == null && (Boolean) SPUtil.getInstance().getData("isSoundOn")) {
			groundSound = JAsset.getInstance().getSound("sound/colGround.mp3");
			groundSound.loop();
		}
	}

	public static void stopColGround() {
		if (groundSound != null) {
			// stop() with no id halts every instance of this sound; clearing the field lets
			// playColGround start it again.
			groundSound.stop();
			groundSound = null;
		}
	}

	public static void playBulet() {
		if (buletSound == null && (Boolean) SPUtil.getInstance().getData("isSoundOn")) {
			buletSound = JAsset.getInstance().getSound("sound/bulletSound.mp3");
			buletSound.loop();
		}
	}

	public static void stopBulet() {
		if (buletSound != null) {
			buletSound.stop();
			buletSound = null;
		}
	}
	
	public static void playLaunch() {
		if (launchSound == null && (Boolean) SPUtil.getInstance().getData("isSoundOn")) {
			launchSound = JAsset.getInstance().getSound("sound/skillLaunch.mp3");
			launchSound.loop();
		}
	}

	public static void stopLaunch() {
		if (launchSound != null) {
			launchSound.stop();
			launchSound = null;
		}
	}


	public static Button initBtn(boolean isMusicBtn) {
		// The icon is a child named top so UIChange can find it later with findActor.
		Button btn = new ScaleChangeBtn(JAsset.getInstance().getTexture("bg_sy.png"));
		Image topImage = new Image();
		topImage.setName("top");
		btn.addActor(topImage);
		boolean currState = isMusicBtn ? (boolean) SPUtil.getInstance().getData("isMusicOn")
				: (boolean) SPUtil.getInstance().getData("isSoundOn");
		UIChange(btn, isMusicBtn, currState);
		return btn;
	}

	private static void UIChange(Button btn, boolean isMusicBtn, boolean currState) {
		Image topImg = (Image) btn.findActor("top");
		if (isMusicBtn) {
			if (currState) {
				topImg.setDrawable(
						new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("music_on.png"))));
			} else {
				topImg.setDrawable(
						new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("music_off.png"))));
			}
		} else {
			if (currState) {
				topImg.setDrawable(
						new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("sound_on.png"))));
			} else {
				topImg.setDrawable(
						new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("sound_off.png"))));
			}
		}
		// The icon takes its preferred size and is centered on the button.
		topImg.setSize(topImg.getPrefWidth(), topImg.getPrefHeight()).setPosition(btn.getWidth() / 2, btn.getHeight() / 2, Align.center);
	}

	public static void changeState(Button btn, boolean isMusicBtn) {
		boolean currState = isMusicBtn ? (boolean) SPUtil.getInstance().getData("isMusicOn")
				: (boolean) SPUtil.getInstance().getData("isSoundOn");
		// The flag is flipped before drawing so the icon shows the new state; only the icon and
		// the stored flag change here, and the current audio is left as it is.
		currState = !currState;
		UIChange(btn, isMusicBtn, currState);

		if (isMusicBtn) {
			SPUtil.getInstance().commit("isMusicOn", currState);
		} else {
			SPUtil.getInstance().commit("isSoundOn", currState);
		}
	}

}
