/*
 * Runs a numbered level. The constructor loads the level's row from the level JSON table, picks
 * its background and logs a level start. show() adds an enemy group built from the level's monster
 * group and boss id, a task display, the centring scroll and the level's drops. After the screen
 * transition, levels 2 to 10 each register their matching tutorial kind with Teach. The getters
 * expose the loaded LevelInfo to other code.
 */
package com.galdalia.screen.game;

import com.galdalia.model.game.level.EGLevel;
import com.galdalia.model.game.ui.TaskShow;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LevelInfo;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.parser.Award;
import com.galdalia.utils.teach.Teach;
import com.dravora.UmengUtil;

import java.util.List;

public class GSLevel extends GameScreen {

	public LevelInfo levelInfo;

	public GSLevel(int levelId) {
		levelInfo = (LevelInfo) TableManager.getInstance().getData(
				"json_file/level.json", levelId, LevelInfo.class);
		bgData(levelInfo.getBgPath());
		// levelId + "" turns the int id into the String that the analytics call takes.
		UmengUtil.StartLevel(levelId + "");
	}

	public void show() {
		super.show();
		enemyGroup = new EGLevel(levelInfo.getMons_group(),levelInfo.getBossId());
		// Inserted before heroGroup, so the enemies are drawn beneath the hero.
		shakeG.addActorBefore(heroGroup, enemyGroup);
		TaskShow taskShow = new TaskShow();
		root.addActor(taskShow);
		positionControl(0, bgHeight / 2f - hero.getHeight() / 2 - hero.getY(),
				true);

		List<Award> drops = levelInfo.getDrop();
		for (int i = 0; i < drops.size(); i++) {
			collect(drops.get(i));
		}
	}

	public void afterTrans() {
		super.afterTrans();
		// Ids 2 to 10 map to the TeachKind of the same number; any other id falls into default and
		// registers nothing.
		switch (getLevelId()) {
		default:
			break;
		case 2:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_2);
			break;
		case 3:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_3);
			break;
		case 4:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_4);
			break;
		case 5:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_5);
			break;
		case 6:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_6);
			break;
		case 7:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_7);
			break;
		case 8:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_8);
			break;
		case 9:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_9);
			break;
		case 10:
			Teach.getInstance().registNotShow(Teach.TeachKind.level_10);
			break;
		}
	}

	public void bgMusic(){
		SoundUtil.playMusic("gameBg_1");
	}
	
	public int getLevelId() {
		return levelInfo.getId();
	}

	public int[] getTaskIds() {
		// The task ids are the level's mission array, returned as stored in LevelInfo.
		return levelInfo.getMission();
	}

	public LevelInfo getLevelInfo() {
		return levelInfo;
	}
}
