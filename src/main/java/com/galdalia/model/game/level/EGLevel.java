/*
 * Runs a level's enemy waves. Each frame where the group has no living children, act spawns the
 * next entry of the current table group, loads the next group from monsGroup once the current one
 * is spent, and after the last group either shows the boss or marks the hero successful.
 * monsIndex, boIndex and killLine act as a shared cursor: which group, which entry, and seconds
 * since that group was loaded.
 */
package com.galdalia.model.game.level;

import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.blt_factory.MfsvFac;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.NextOpt;
import com.galdalia.jar.data.motion.EnemyMotionData;
import com.galdalia.model.game.EnemyGroup;
import com.galdalia.model.game.HintAnim;
import com.galdalia.model.game.sprite.Boss;
import com.galdalia.model.game.sprite.enemy.CollEnemy;
import com.galdalia.model.game.sprite.enemy.OffensiveEnemy;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.BossGameInfo;
import com.galdalia.table.parser.EnemyGameInfo;
import com.galdalia.table.parser.MonsGroupLevel;
import com.galdalia.utils.teach.Teach;

public class EGLevel extends EnemyGroup
{
	private GSLevel gsLevel = (GSLevel) GameMain.screen();
	private int[] monsGroup;
	private int monsIndex;
	private int boIndex;
	private float killLine;
	private MonsGroupLevel currMons;
	private int bossId;
	private boolean showBoss;

	public EGLevel(int[] monsGroup, int bossId)
	{
		this.monsGroup = monsGroup;
		this.bossId = bossId;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if (!isStartShow)
			return;
		if (!hasChildren())
		{
			// monsIndex counts groups already loaded, so equality means the last group is in play;
			// with an empty monsGroup this holds on the first frame and currMons stays null.
			if (monsIndex == monsGroup.length)
			{
				if (!showBoss && !isClearAll && currMons != null && pdtBo())
				{
					// The last group still had an entry to spawn, so the end waits for it.
				} else if (bossId > 0)
				{
					// Reached again on every frame while the warning plays, because no child
					// exists yet; the showBoss flag keeps it to one hint. Once the boss is added
					// bossId becomes 0, so its removal leads to the success branch.
					showBoss();
				} else
				{
					if (!isClearAll && !gsLevel.hero.isDeath())
					{
						isClearAll = true;
						gsLevel.hero.setSuccess();
					}
				}

			} else
			{
				boolean isAdd;
				if (currMons == null)
				{
					isAdd = false;
				} else
				{
					isAdd = pdtBo();
				}
				if (!isAdd)
				{
					// The current group is spent, or none is loaded yet, so the next table row is
					// loaded and its first entry spawned at once. If the insert's time had not
					// elapsed when the field emptied, that insert is passed over.
					resetMonsData();
					monsIndex++;
					if (gsLevel.gameTeach && monsIndex == 3)
					{
						gsLevel.setGameState(1);
						gsLevel.gameButton.showBtn(0);
						Teach.getInstance().show(Teach.TeachKind.game);
					}

					pdtBo();
				}
			}
		}
		// Grows on every started frame, even with enemies alive, so the insert delay runs from
		// group load and not from when the field empties.
		killLine += delta;
	}

	private void resetMonsData()
	{
		currMons = TableManager.getInstance()
				.getData("json_file/mons_group_level.json", monsGroup[monsIndex],
						MonsGroupLevel.class);
		boIndex = 0;
		killLine = 0;
	}

	private void showBoss()
	{
		if (!showBoss)
		{
			showBoss = true;
			gsLevel.effectG.addActor(new HintAnim(HintAnim.HintKind.warning, new NextOpt()
			{
				@Override
				public void nextDone()
				{
					BossGameInfo bossGameInfo = TableManager.getInstance().getData(
							"json_file/boss_in_level.json", bossId, BossGameInfo.class);
					gsLevel.boss = new Boss(bossGameInfo);
					EGLevel.this.addActor(gsLevel.boss);
					bossId = 0;
				}
			}));
		}
	}

	/** 造怪物 */
	private boolean pdtBo()
	{
		// Spawns at most one entry per call: the entries in order, then the optional insert once
		// killLine exceeds its time, after which boIndex passes len and nothing more spawns. With
		// two entries, successive calls spawn mons[0], mons[1], then the insert, then return
		// false.
		boolean isAdd = false;
		int len = currMons.getMons().length;
		if (boIndex <= len)
		{
			if (boIndex == len)
			{
				String insert = currMons.getInsert();
				if (insert != null && killLine > currMons.getTime())
				{
					addEnemy(insert);
					boIndex++;
					isAdd = true;
				}
			} else
			{
				addEnemy(currMons.getMons()[boIndex]);
				boIndex++;
				isAdd = true;
			}
		}
		return isAdd;
	}

	@Override
	public void addEnemy(String fileId)
	{
		ObjectMap.Values<EnemyMotionData> list = MfsvFac.getEnemy(JUtil.concat(
				"mfsv/", fileId, ".mfsv"));
		// Every motion record in the file becomes one enemy; a notCheckBlt of 1 or more picks
		// CollEnemy, otherwise OffensiveEnemy.
		for (EnemyMotionData ed : list)
		{
			EnemyGameInfo enemyGameInfo = TableManager.getInstance().getData(
					"json_file/mons_in_level.json", ed.getId(), EnemyGameInfo.class);
			if (enemyGameInfo.getNotCheckBlt() >= 1)
				addActor(new CollEnemy(ed, enemyGameInfo));
			else
				addActor(new OffensiveEnemy(ed, enemyGameInfo));
		}
	}
}
