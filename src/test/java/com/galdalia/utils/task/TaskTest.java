/*
 * Runs under Robolectric with Android assets and fresh tables. The tests feed CheckObj events to
 * the daily Task store and to LevelTask. For daily tasks they check completion, a single claim and
 * the day reset. For level goals they check the counts, a limit that is broken by too many hits,
 * and the stars saved when the level is passed.
 */
package com.galdalia.utils.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.task.normal.Task;
import com.galdalia.utils.task.parser.Task_p;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Daily tasks and level goals counted from the events the game reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskTest {

	@Before
	public void setUp() {
		Gdx.app = Robolectric.buildActivity(AndroidApplication.class).create().get();
		Gdx.files = new DefaultAndroidFiles(RuntimeEnvironment.getApplication().getAssets(),
				RuntimeEnvironment.getApplication(), false);
		TableManager.getInstance().disposeAll();
		// SPUtil is started before Task.init so that the tasks read the saved store.
		SPUtil.getInstance().init(new Object[0]);
		Task.getInstance().init();
	}

	@Test
	public void dailyAwardIsClaimedOnceUntilTheNextDay() {
		Task task = Task.getInstance();
		Task_p useSkill = TableManager.getInstance().getData("json_file/daily_task.json", 4, Task_p.class);
		// Row 4 of daily_task.json is a useSkill task.
		assertEquals(CompReqType.useSkill, useSkill.getReqType());
		// One event short of the target leaves the task incomplete, so it cannot be claimed.
		for (int i = 0; i < useSkill.getTargetNum() - 1; i++)
			task.completeCheck(new CheckObj(CompReqType.useSkill, 0));
		assertFalse(task.hasComp());
		assertFalse(task.receive(useSkill));

		task.completeCheck(new CheckObj(CompReqType.useSkill, 0));
		// The completion is committed and the store is re-read before claiming, so the claim works
		// from saved state.
		SPUtil.getInstance().commitAll();
		SPUtil.getInstance().init(new Object[0]);
		assertTrue(task.hasComp());
		// The first claim succeeds. A second one fails, and nothing is left to claim.
		assertTrue(task.receive(useSkill));
		assertFalse(task.receive(useSkill));
		assertFalse(task.hasComp());

		// A daily reset sets the count back to 0 and clears the claimed mark.
		task.resetTask(useSkill, Task.TaskType.DAY);
		assertEquals(0, task.getCompCond(useSkill).getTargetCount());
		assertFalse(task.isReceived(useSkill));
	}

	@Test
	public void levelGoalsMetAtThePassAreSavedAsStars() {
		LevelTask lt = LevelTask.getInstance();
		// 101 pass, 102 kill 20, 103 hit at most 5 times
		lt.initGameTask(1, new int[] { 101, 102, 103 });
		// The hit limit of at most 5 is met at the start, with no hits yet.
		assertTrue(lt.getTask(103).isComplete());
		for (int i = 0; i < 20; i++)
			lt.completeCheck(new CheckObj(CompReqType.killMons, 0), new CheckObj(CompReqType.killMons, 7));
		for (int i = 0; i < 6; i++)
			lt.completeCheck(new CheckObj(CompReqType.hitedLimit, 0));
		lt.completeCheck(new CheckObj(CompReqType.passCurr, 0));
		assertEquals(20, lt.getTask(102).getCompCond().getTargetCount());
		assertFalse(lt.getTask(103).isComplete());

		// Passing level 1 saves a star for each goal met: 101 and 102, but not 103.
		lt.passLevel(1);
		assertTrue(lt.isCompleteAddSaveState(1, 101));
		assertTrue(lt.isCompleteAddSaveState(1, 102));
		assertFalse(lt.isCompleteAddSaveState(1, 103));

		// a later pass with fewer goals met keeps the earlier stars
		lt.initGameTask(1, new int[] { 101, 102, 103 });
		lt.passLevel(1);
		assertTrue(lt.isCompleteAddSaveState(1, 102));
	}
}
