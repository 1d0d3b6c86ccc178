/*
 * Shows a loading screen while the assets for the next screen load, then switches to that screen.
 * It draws a background, a progress bar made of three stacked images and a percentage label, and a
 * hint line that joins a fixed dictionary text to a randomly chosen tip. show queues the assets
 * through JAsset.loadRes: gameplay sounds and skeletons for game targets, or the lobby set for
 * anything else. Each act call then advances loading with updateRes and redraws the bar and label.
 * isLoadComp carries the finished state between frames: once it is true, every later act calls
 * changeScreen.
 */
package com.galdalia.screen;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.TTFLabel;
import com.galdalia.utils.SoundUtil;
import com.esotericsoftware.spine.SkeletonData;

public class ResLoadScreen extends FatherScreen {
	
	/**
	 * Both the screen entered after loading and the selector, by its runtime type, of which asset
	 * set gets queued.
	 */
	private FatherScreen	toScreen;
	/**
	 * Receives the loading percentage, 0 to 100, through setRegion each frame.
	 */
	private ImgCut				procImg;
	private TTFLabel			processL;
	/**
	 * Stays false until updateRes reports completion, and is never reset afterwards.
	 */
	private boolean				isLoadComp;

	public ResLoadScreen(FatherScreen toScreen) {
		this.toScreen = toScreen;
	}

	@Override
	public void show() {
		super.show();
		new Image(JAsset.getInstance().getTexture("changeBg.jpg")).addTo(mainStage);
		new Image(JAsset.getInstance().getTexture("proc1.png")).setPosition(494, 78, Align.center)
				.addTo(mainStage);
		// Actors draw in the order they are added, so the bar sits above proc1 and below proc3,
		// which share the centre point (494, 78).
		procImg = new ImgCut(JAsset.getInstance().getTexture("proc2.png"), 100, true);
		procImg.setRegion(0);
		procImg.setPosition(144, 70).addTo(mainStage);
		new Image(JAsset.getInstance().getTexture("proc3.png")).setPosition(494, 78, Align.center)
				.addTo(mainStage);

		// Created empty; act sets its text and position every frame while loading.
		processL = new TTFLabel("",
				new TTFLabel.TTFLabelStyle(20, Color.WHITE, 2, Color.valueOf("483d36")));
		mainStage.addActor(processL);

		//随机显示一个提示语
		String hint1 = TableManager.getInstance().getData("json_file/otherDic.json", 9, Dictionary.class).getText();
		Array<Dictionary> hintList = TableManager.getInstance().getDataList("json_file/tipDic.json", Dictionary.class);
		// MathUtils.random(n) is inclusive of n, so size - 1 covers every index. For example, 5
		// tips give an index from 0 to 4. The tip table must hold at least one entry.
		String hint2 = hintList.get(MathUtils.random(hintList.size - 1)).getText();

		TTFLabel hintL = new TTFLabel(JUtil.concat(hint1, hint2),
				new TTFLabel.TTFLabelStyle(22, Color.WHITE));
		// 960 / 2 gives x = 480, with the label's bottom edge 20 px above the stage bottom.
		hintL.setPosition(960 / 2, 20, Align.bottom);
		mainStage.addActor(hintL);
		
		
		// Only queues the assets here; the actual loading is spread over frames by the updateRes
		// calls in act.
		JAsset.getInstance().loadRes(new JAsset.LoadOpt() {
			
			@Override
			public void load(AssetManager manager, TextureLoader.TextureParameter textureParameter,
					BitmapFontLoader.BitmapFontParameter fontPatameter) {
				// The GSLevel and GSChallenge checks below are reached only when toScreen is also
				// a GameScreen.
				if (toScreen instanceof GameScreen) {
					//加载游戏资源
					manager.load("sound/bulletUp.mp3", Sound.class);	
					manager.load("sound/bulletSound.mp3", Sound.class);//开炮音效
					manager.load("sound/clockwise.mp3", Sound.class);	//登场音效
					manager.load("sound/pass.mp3", Sound.class);//过关音效
					manager.load("sound/warning.mp3", Sound.class);//警告音效
					manager.load("sound/eat.mp3", Sound.class);//吃道具
					manager.load("sound/enemyBomb1.mp3", Sound.class);//爆炸音效
					manager.load("sound/colByEnemy.mp3", Sound.class);//碰撞敌机
					manager.load("sound/enemyHit.mp3", Sound.class);	//敌机被击中掉血
					manager.load("sound/faild.mp3", Sound.class);	//死亡音效
					manager.load("sound/heroHit.mp3", Sound.class);//主角被击中掉血
					manager.load("sound/colGround.mp3", Sound.class);//碰撞地面
					manager.load("sound/skillActive_1.mp3", Sound.class);	//xiukong技能激活
					manager.load("sound/skillActive_2.mp3", Sound.class);//hanbing技能激活
					manager.load("sound/skillActive_3.mp3", Sound.class);//pengzhang技能激活
					manager.load("sound/skillActive_4.mp3", Sound.class);//zhenguo技能激活
					
					/***引导语音***/
					manager.load("sound/gameRoleStart1.mp3", Sound.class);//拨开船帆，露出红
					manager.load("sound/gameRoleStart2.mp3", Sound.class);//拨开船帆露出蓝
					manager.load("sound/gameRoleStart3.mp3", Sound.class);//拨开船帆露出绿
					manager.load("sound/gameRoleStart4.mp3", Sound.class);//拨开船帆露出紫
					manager.load("sound/gameBulletUp.mp3", Sound.class);//炮管上升
					manager.load("sound/gameMissile.mp3", Sound.class);//发射炮弹
					manager.load("sound/starBom.mp3", Sound.class);//景象拼接
					/***引导语音***/

					manager.load("sound/score.mp3", Sound.class);
					manager.load("sound/resurTime.mp3", Sound.class);
					manager.load("sound/skillLaunch.mp3", Sound.class);
					
					//以下加载模型
					manager.load("gameRes/be_attacked.atlas", SkeletonData.class);
					
					// GSLevel adds a hero skill effect, a bullet and a boss skeleton; the
					// GSChallenge branch queues nothing extra.
					if (toScreen instanceof GSLevel) {
						manager.load("gameRes/hero/skillEffect_1.atlas", SkeletonData.class);
						manager.load("gameRes/bullet/bullet_5.atlas", SkeletonData.class);
						manager.load("gameRes/boss/boss_1.atlas", SkeletonData.class);
						
					}
					else if (toScreen instanceof GSChallenge){
						
					}

				} else {
					// Any target that is not a GameScreen gets the lobby asset set, using the same
					// loader parameters.
					LoadingScreen.lobbyResLoad(manager, textureParameter, fontPatameter);
				}
			}
		});

	}

	@Override
	public void act() {
		super.act();
		if (!isLoadComp) {
			isLoadComp = JAsset.getInstance().updateRes();
			// proc() is scaled and truncated, so 0.537 becomes 53 and shows "53%".
			int proc = (int) (JAsset.getInstance().proc() * 100);
			processL.setText(proc + "%");
			// Centred at (494, 79) after every text change.
			processL.setPosition(494, 79, Align.center);

			procImg.setRegion(proc);
			if (isLoadComp) {
				// 0.1 s later, game targets only play the "resLoading" sound and every other
				// target switches screens. The next act call already takes the else branch.
				mainStage.addAction(Actions.delay(0.1f, Actions.run(new Runnable() {
					public void run() {
						if (toScreen instanceof GSLevel || toScreen instanceof GSChallenge) {
							SoundUtil.playSound("resLoading");
						}else {
							changeScreen(toScreen, null);
						}
					}
				})));
			}
		}else {
			// Runs on every act after completion until the screen is replaced.
			changeScreen(toScreen, null);
		}
	}
}
