/*
 * Builds a horizontal row of task panels for the current level screen and leaves out tasks whose
 * completion type is passCurr. Each SingleTask shows the task description, a counter label and a
 * tick or cross image, depending on its completion type. Every act calls stateUpdate, which reads
 * the task's completion state and target count. It rewrites the label only when the shown value
 * changes, and it stops refreshing for good once a final state sets notChange.
 */
package com.galdalia.model.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.screen.game.GSLevel;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.utils.task.CompCond;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.task.game.LevelTaskInfo;

public class TaskShow extends HorizontalGroup {

	private GSLevel gsLevel;
	
	public TaskShow() {
		// Casts without checking, so this must only be built while a GSLevel is the active screen.
		gsLevel = (GSLevel) GameMain.screen();
		space(30);
		int[] tasks =  gsLevel.getTaskIds();
		for (int i = 0; i < tasks.length; i++) {
			LevelTaskInfo lti = LevelTask.getInstance().getTask(tasks[i]);
			if(lti.getCompCond().getType()!=CompReqType.passCurr)
				addActor(new SingleTask(lti));
		}
		// The size has to be fixed before the centered setPosition call, because centering uses
		// the width and height.
		setSize(getPrefWidth(), getPrefHeight());
		setPosition(599, 505, Align.center);
	}
	
	
	private class SingleTask extends Group{
		LevelTaskInfo taskInfo;
		/**
		 * Both start at -1, so the first stateUpdate always writes the label.
		 */
		private int limit = -1, lastCount = -1;
		private boolean notChange;
		private TTFLabelStyle style;
		private HorizontalGroup group;
		Image stateImg;
		TTFLabel numL;
		
		public SingleTask(LevelTaskInfo taskInfo) {
			this.taskInfo = taskInfo;
			Image bg = new Image(JAsset.getInstance().getTexture("gameRes/ui/taskBg.png"));
			addActor(bg);
			setSize(bg.getWidth(), bg.getHeight());
			group = new HorizontalGroup();
			group.space(5);
			addActor(group);
			style = new TTFLabelStyle(18, Color.valueOf("ffea00"), true);
			TTFLabel text = new TTFLabel(taskInfo.getTask_p().getDesc(), style);
			group.addActor(text);
			
			CompCond compCond = taskInfo.getCompCond();
			switch (compCond.getType()) {
			case timeLimit:
				numL = new TTFLabel("", style);
				group.addActor(numL);
				// For example, a target of 3600 gives a limit of 60.
				limit = compCond.getTargetNum() / 60;
				break;
			case hitedLimit:
			case useSkillLimit:
				limit = compCond.getTargetNum();
				// A zero limit gets no counter label; only the image shows, and it starts as a
				// tick.
				if(limit!=0){
					numL = new TTFLabel("", style);
					group.addActor(numL);
				}
				stateImg = new Image(JAsset.getInstance().getTexture("gameRes/ui/dui.png"));
				group.addActor(stateImg);
				break;
			case killMons:
			case killMonsBySkill:
			case strongState:
			case getProp:
				numL = new TTFLabel("", style);
				group.addActor(numL);
				limit = compCond.getTargetNum();
				break;
			default:
				break;
			}
			// This first call fills the labels before the first frame.
			stateUpdate();
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			stateUpdate();
		}
		
		private void stateUpdate(){
			// Once a final state is reached, the label, the image and the group layout all stay
			// frozen.
			if(notChange)	return;
			CompCond compCond = taskInfo.getCompCond();
			int targetCount = compCond.getTargetCount();
			switch (compCond.getType()) {
			case timeLimit:
				if(taskInfo.isComplete()){
					// For example, a count of 900 gives 15, and with a limit of 60 the label reads
					// 45/60, the amount left.
					int useTime = targetCount/60;
					if(useTime!=lastCount){
						lastCount = useTime;
						numL.setText(JUtil.concat(limit-useTime,"/",limit));
					}
				}else{
					// Here the task is no longer complete, so the label shows 0 left and a cross
					// is added once.
					notChange = true;
					numL.setText(JUtil.concat("0/", limit));
					if(stateImg==null){
						stateImg = new Image(JAsset.getInstance().getTexture("gameRes/ui/cuo.png"));
						group.addActor(stateImg);
					}
				}
				break;
			case hitedLimit:
			case useSkillLimit:
				if(limit==0){//为0初始化时设为叉
					if(!taskInfo.isComplete()){
						notChange = true;
						// The tick from the constructor is swapped for a cross, since a zero
						// allowance has been broken.
						stateImg.setDrawable(new TextureRegionDrawable(new TextureRegion
								(JAsset.getInstance().getTexture("gameRes/ui/cuo.png"))));
					}
				}else{
					if(taskInfo.isComplete()){
						if(targetCount!=lastCount){
							lastCount = targetCount;
							numL.setText(JUtil.concat(targetCount,"/",limit));
						}
					}else{
						// The label shows the limit reached, for example 3/3, and the tick becomes
						// a cross.
						notChange = true;
						numL.setText(JUtil.concat(limit,"/",limit));
						stateImg.setDrawable(new TextureRegionDrawable(new TextureRegion
								(JAsset.getInstance().getTexture("gameRes/ui/cuo.png"))));
					}
				}
				break;
			case killMons:
			case killMonsBySkill:
			case strongState:
			case getProp:
				if(taskInfo.isComplete()){
					// Completion is final: the label jumps to the full count and a tick is added
					// once.
					notChange = true;
					numL.setText(JUtil.concat(limit,"/",limit));
					if(stateImg==null){
						stateImg = new Image(JAsset.getInstance().getTexture("gameRes/ui/dui.png"));
						group.addActor(stateImg);
					}
				}else{
					// The label only counts progress, for example 4/10.
					if(targetCount!=lastCount){
						lastCount = targetCount;
						numL.setText(JUtil.concat(targetCount,"/",limit));
					}
				}
				break;
			default:
				break;
			}
			
			// The text width changes, so the group is measured again and centered on the
			// background.
			group.setSize(group.getPrefWidth(), group.getPrefHeight());
			group.setPosition(getWidth()/2, getHeight()/2, Align.center);
		}
	}
}
