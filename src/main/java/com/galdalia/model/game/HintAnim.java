/*
 * Shows a one-shot Spine hint centred on the world, chosen by HintKind, then takes itself off the
 * stage and fires an optional callback. The constructor picks the skeleton file and animation name
 * for the kind, and plays a sound only for warning and clear. Each act frame checks whether that
 * same animation name has completed. When it has, the group removes itself and calls nextDone on
 * the NextOpt, if one was given.
 */
package com.galdalia.model.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.spine.SpineSkel;
import com.galdalia.utils.SoundUtil;

public class HintAnim extends Group {

	/**
	 * Set once in the constructor; act switches on it to know which animation name to poll.
	 */
	HintKind kind;

	public enum HintKind {
		warning, clear, faild, start, crazy;
	}
	private SpineSkel skel;
	private NextOpt operate;

	public HintAnim(HintKind kind, NextOpt operate) {
		this.kind = kind;
		this.operate = operate;
		switch (kind) {
		case warning:
			SoundUtil.playSound("warning");
			skel = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/gameHint/qiangdilaixi.atlas"), "qiangdilaixi", false,
			        Gdx.worldWidth >> 1, Gdx.worldHeight >> 1);
			addActor(skel);
			break;
		case clear:
			SoundUtil.playSound("pass");
			skel = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/gameHint/zhandoushengli.atlas"), "zhandoushengli", false,
			        Gdx.worldWidth >> 1, Gdx.worldHeight >> 1);
			addActor(skel);
			break;
		case faild:
			skel = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/gameHint/zhandoushibai.atlas"), "animation", false,
			        Gdx.worldWidth >> 1, Gdx.worldHeight >> 1);
			addActor(skel);
			break;
		case start:
			skel = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/gameHint/zhunbeichuji.atlas"), "zhunbeichuji", false,
			        Gdx.worldWidth >> 1, Gdx.worldHeight >> 1);
			addActor(skel);
			break;
		case crazy:
			skel = new SpineSkel(JAsset.getInstance().getSkeletonData("txt/gameHint/baozouwenzi.atlas"), "animation", false,
			        Gdx.worldWidth >> 1, Gdx.worldHeight >> 1);
			addActor(skel);
			break;
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		switch (kind) {
		case warning:
			if (skel.skelIsComplete("qiangdilaixi")) {
				// The name checked here must match the one passed to SpineSkel in the constructor,
				// or the hint never ends; removal happens before the callback runs.
				remove();
				if (operate != null) {
					operate.nextDone();
				}
			}
			break;
		case clear:
			if (skel.skelIsComplete("zhandoushengli")) {
				remove();
				if (operate != null) {
					operate.nextDone();
				}
			}
			break;
		case faild:
			if (skel.skelIsComplete("animation")) {
				remove();
				if (operate != null) {
					operate.nextDone();
				}
			}
			break;
		case start:
			if (skel.skelIsComplete("zhunbeichuji")) {
				remove();
				if (operate != null) {
					operate.nextDone();
				}
			}
			break;
		case crazy:
			if (skel.skelIsComplete("animation")) {
				remove();
				if (operate != null) {
					operate.nextDone();
				}
			}
			break;

		}
	}

}
