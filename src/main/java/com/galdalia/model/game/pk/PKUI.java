/*
 * Ends a timed versus round. Each act call counts one tick, and after 3600 ticks it stops the game
 * and panning, reports heroDam, and shows the failure dialog if heroDam is below oppHeroDam or the
 * result dialog otherwise.
 */
package com.galdalia.model.game.pk;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.entry.GameMain;
import com.galdalia.model.dialog.game.CbResultD;
import com.galdalia.model.dialog.game.FailedD;
import com.galdalia.screen.game.GSPk;
import com.galdalia.utils.MyDialog;

public class PKUI extends Group
{
	private GSPk gsPk = (GSPk) GameMain.screen();
	private int timeLine;

	public PKUI()
	{

	}

	public void updateDamUI()
	{

	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if (!gsPk.gameOver)
		{
			// Counts act calls, not seconds, so the round's real length depends on the frame rate.
			timeLine++;
			if (timeLine >= 3600)
			{
				gsPk.gameOver = true;
				gsPk.gameControl.notPan = true;
				gsPk.setGameState(1);
				// 上报结算结果
				gsPk.mHeroDataProcessor.reportResult(gsPk.heroDam);

				// A tie counts as a win and shows the result dialog.
				if (gsPk.heroDam < gsPk.oppHeroDam)
				{
					MyDialog.getInst().show(new FailedD());
				} else
				{
					MyDialog.getInst().show(new CbResultD());
				}
			}
		}

	}
}
