/*
 * Plays one named animation from the clockwise spine data at (480, 270) and plays the resurTime
 * sound on each "sound" event. It calls the given NextOpt once, when the animation completes.
 */
package com.galdalia.model.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.spine.SpineSkel;
import com.galdalia.utils.SoundUtil;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public class Clockwise extends Group 
{
	NextOpt opt;
	private String anim;
	private SpineSkel actor;
	/**
	 * Guards opt.nextDone so it runs at most once, even though completion is checked every frame.
	 */
	private boolean doneCalled;
	public Clockwise(String animName, final NextOpt opt) 
	{
		this.opt = opt;
		this.anim = animName;
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		actor = new SpineSkel(JAsset.getInstance().getSkeletonData("gameRes/ui/clockwise.atlas")
				, animName, false, 480, 270);
		actor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter(){
			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				if (event.getData().getName().equals("sound")) 
				{
					SoundUtil.playSound("resurTime");
				}
			}
		});
		addActor(actor);
	}
	@Override
	public void act(float delta) 
	{
		super.act(delta);
		// This is checked every frame, but opt.nextDone() runs only once, the first time
		// the animation reports complete.
		if(!doneCalled && actor.skelIsComplete(anim))
		{
			doneCalled = true;
			opt.nextDone();
		}
	}
}
