/*
 * Runs the challenge fight. When the group starts showing it plays a warning hint, and when that
 * hint finishes it spawns boss 1 from the challenge boss table, stores it on the screen and adds
 * it to this group.
 */
package com.galdalia.model.game.pk;

import com.galdalia.entry.GameMain;
import com.galdalia.helper.NextOpt;
import com.galdalia.model.game.EnemyGroup;
import com.galdalia.model.game.HintAnim;
import com.galdalia.model.game.sprite.Boss;
import com.galdalia.screen.game.GSPk;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.BossGameInfo;

public class EGPk extends EnemyGroup
{
	private GSPk gsPk = (GSPk) GameMain.screen();
	float timeLine;

	@Override
	public void setStartShow(boolean isStartShow)
	{
		super.setStartShow(isStartShow);
		if (isStartShow)
		{
			showHint();
		}
	}

	/**
	 * Takes no action; in this mode the only enemy comes from showBoss.
	 */
	@Override
	public void addEnemy(String fileId)
	{

	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
	}

	public void showHint()
	{
		gsPk.effectG.addActor(new HintAnim(HintAnim.HintKind.warning, new NextOpt()
		{
			@Override
			public void nextDone()
			{
				showBoss();
			}
		}));
	}

	private void showBoss()
	{
		BossGameInfo bossGameInfo = TableManager.getInstance().getData(
				"json_file/boss_in_challenge.json", 1, BossGameInfo.class);
		gsPk.boss = new Boss(bossGameInfo);
		addActor(gsPk.boss);
	}
}
