/*
 * A non-touchable marker image that walks to a point over one second and then calls
 * playerMoveEnd() on the map screen's mapScroll; isMove() reports whether a walk is running.
 */
package com.galdalia.model.map;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.MapScreen;

public class MoveIcon extends Image{
	private boolean isMove;
	
	/**
	 * Cast when built, so a MoveIcon must be made while a MapScreen is current.
	 */
	MapScreen  mapScreen = (MapScreen)GameMain.screen();
	public MoveIcon() {
		super(JAsset.getInstance().getTexture("mapRes/HintIcon.png"));
		setTouchable(Touchable.disabled);
	}

	public void moveToNext(float dstX,float dstY){
		isMove = true;
		Action move = Actions.moveToAligned(dstX, dstY, 1, 1);
		Action endAction = Actions.run(new Runnable()
		{
			
			@Override
			public void run()
			{
				isMove = false;
				mapScreen.mapScroll.playerMoveEnd();
			}
		});
		Action sum = Actions.sequence(move,endAction);
		addAction(sum);
	}
	public boolean isMove(){
		return isMove;
	}
}
