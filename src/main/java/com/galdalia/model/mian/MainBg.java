/*
 * A background image that the user drags sideways. Each pan moves it, clamps it to its edges and
 * passes the same delta to the screen's roleShow, so that actor follows at its own rate. isMove
 * records whether the last gesture travelled more than 10 units.
 */
package com.galdalia.model.mian;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.MainScreen;
import com.galdalia.ui.ClipGroup;

public class MainBg extends ClipGroup{
	MainScreen screen;
	private float totalW;
	private boolean isMove;

	public boolean isMove() {
		return isMove;
	}

	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}

	public float getTotalW() {
		return totalW;
	}

	public MainBg() {
		super(true);
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		screen = (MainScreen) GameMain.screen();
		Actor actor;
		actor = new Image(JAsset.getInstance().getTexture("mainRes/bg.jpg"))
				.setPosition(totalW, 0).addTo(this);
		// totalW adds up child widths starting from 0. With one image it is the background width,
		// which is the scroll extent.
		totalW += actor.getWidth();

		addListener(new ActorGestureListener() {
			float dis;
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Each new touch resets the travelled distance and the drag flag.
				dis=0;
				isMove=false;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// isMove stays true after release, so code reading it after touchUp can tell a
				// drag from a tap.
				if (dis>10) {
					isMove=true;
				}
			}
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				// Absolute deltas are summed, so jitter counts too: +6 then -6 gives 12 and marks
				// a move.
				dis+=Math.abs(deltaX);
				if (dis>10) {
					isMove=true;
				}
				moveBy(deltaX, 0);
				edgeChecked();
				// The raw deltaX is forwarded even when edgeChecked has pinned the background.
				// RoleShow clamps on its own.
				screen.roleShow.move(deltaX);
			};
		});
		// Centres the strip. For example, width 960 and totalW 1280 give x = -160.
		setX(( getWidth()-totalW)/2);
	}

	/**移动边缘检测*/
	private void edgeChecked() {
		float x = getX();
		if( getX()< getWidth()-totalW){
			setX( getWidth()-totalW);
		}else if(x>0){
			setX(0);
		}
	}
}
