/*
 * Keeps a stack of modal dialogs on the current screen's main stage. show wraps an actor in a
 * world-sized group with a full-screen backdrop image, centers it on the camera, plays an entry
 * animation and pushes a record holding the screen's previous type. dismiss pops the newest
 * record, plays the matching exit animation, restores screen.type and removes the group. Two flags
 * drop any call to show or dismiss made while the previous one's animation is still running.
 */
package com.galdalia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.screen.FatherScreen;

import java.util.LinkedList;

public class MyDialog {
	public enum ShowStyle {
		pop, scale, fall
	};

	private MyDialog() {
	}

	private static final MyDialog INSTANCE = new MyDialog();

	public static MyDialog getInst() {
		return INSTANCE;
	}

	private ShowStyle defaultStyle = ShowStyle.scale;

	private Interpolation scaleShow = new Interpolation.SwingOut(1.5f);

	private Interpolation scaleDismiss = new Interpolation.SwingIn(1.5f);
	/**
	 * Set back to true only at the end of an entry animation or by clearGab; a show call made
	 * before then is ignored, not queued.
	 */
	private boolean isCanShow = true;
	private boolean isCanDismiss = true;
	/**
	 * Holds the group of the newest dialog still on the stack, or null once dismiss has emptied
	 * the stack.
	 */
	private Group topGroup;

	public Group getTopGroup() {
		return topGroup;
	}

	private LinkedList<ChildProp> childs = new LinkedList<ChildProp>();

	public void show(final Actor showActor, final int type, ShowStyle style,
			final boolean cover, final NextOpt nextOperate) {
		if (isCanShow) {
			isCanShow = false;
			showActor.setTouchable(Touchable.disabled);
			final FatherScreen screen = GameMain.screen();
			Stage stage = screen.mainStage;
			Group group = new Group();
			group.setSize(Gdx.worldWidth, Gdx.worldHeight);
			// Either way a full-screen image sits under the dialog; cover true makes it fully
			// transparent, otherwise it is black at half alpha.
			if (cover) {
				group.addActor(new Image(JAsset.getInstance().getTexture(
						Gdx.worldWidth, Gdx.worldHeight, Color.CLEAR)));
			} else {
				group.addActor(new Image(JAsset.getInstance().getTexture(
						Gdx.worldWidth, Gdx.worldHeight, 0, 0, 0, 0.5f)));
			}
			group.addActor(showActor);
            // The previous type is the screen's own type for the first dialog, or the type of the
            // dialog below for a stacked one, so dismiss can restore it.
            final ChildProp childProp = new ChildProp(group, showActor, style, type, childs.isEmpty()?screen.type:childs.getLast().selfBackType);
            final Action end = Actions.run(new Runnable() {

				public void run() {
					isCanShow = true;
					if(nextOperate!=null) {
						nextOperate.nextDone();
					}
					// The actor accepts touches only after its animation ends.
					showActor.setTouchable(Touchable.enabled);
				}
			});
			// 以相机位置作为屏幕中心
			float x = stage.getCamera().position.x;
			float y = stage.getCamera().position.y;
			group.setPosition(x, y, Align.center);
			switch (style) {
			case pop:
				showActor.setPosition(group.getWidth()/2, group.getHeight()/2, Align.center);
				showActor.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.05f),
						end));
				break;
			case scale:
				showActor.setPosition(group.getWidth()/2, group.getHeight()/2, Align.center);
				showActor.setOrigin(Align.center);
				if(showActor instanceof Group) {
					((Group)showActor).setTransform(true);
				}
				showActor.setScale(0f);
				showActor.addAction(Actions.sequence(
						Actions.scaleTo(1f, 1f, 0.2f, scaleShow), end));
				break;
			case fall:
				// Fall starts the actor's center half a screen above the top, drops it 70 below
				// the middle, then raises it 70; e.g. a height of 800 goes 1200, then 330, then
				// 400.
				showActor.setPosition(group.getWidth()/2, group.getHeight()*1.5f, Align.center);
				showActor
						.addAction(Actions.sequence(
								Actions.moveBy(0, -group.getHeight() - 70, 0.2f),
								Actions.moveBy(0, 70, 0.1f), end));
				break;
			default:
				break;
			}
			stage.addActor(group);
			topGroup=group;
			childs.add(childProp);
			// The screen's type becomes this dialog's type until the dialog is dismissed.
			screen.type = type;
		}
	}

	public void show(Actor showActor, int type, ShowStyle style,
			boolean cover) {
		show(showActor, type, style, cover, null);
	}

	public void show(Actor showActor, int type, ShowStyle style) {
		show(showActor, type, style, false, null);
	}

	/**
	 * These convenience overloads use type 2, the dark backdrop and no callback, and the ones
	 * without a style use the scale style.
	 */
	public void show(Actor showActor, ShowStyle style) {
		show(showActor, 2, style, false, null);
	}

	public void show(Actor showActor) {
		show(showActor, 2, defaultStyle, false, null);
	}

	public void show(Actor showActor, final NextOpt nextOperate) {
		show(showActor, 2, defaultStyle, false, nextOperate);
	}

	private class ChildProp {
		Group g;
		Actor actor;
		ShowStyle showStyle;
		int selfBackType;
		int lastBackType;

		/**
		 * @param selfBackType
		 *            这个dialog自身的type，即用于当再次弹出dialog时
		 *            点击屏幕返回键时保存原本的type参数
		 * @param lastBackType
		 *            弹出该dialog之前的type参数，当该dialog消失时便将该类型赋值给screen.type
		 */
		public ChildProp(Group group, Actor actor, ShowStyle showStyle,
				int selfBackType, int lastBackType) {
			super();
			this.g = group;
			this.actor = actor;
			this.showStyle = showStyle;
			this.selfBackType = selfBackType;
			this.lastBackType = lastBackType;
		}

	}
    public void dismiss(){
    	dismiss(null);
    }
	public void dismiss(final NextOpt operate) {
		if (!childs.isEmpty()&&isCanDismiss) {
			isCanDismiss = false;
			final ChildProp child = childs.removeLast();
			Action action = null;
			switch (child.showStyle) {
			case pop:
				action = Actions.fadeOut(0.05f);
				break;
			case scale:
				action = (Actions.scaleTo(0f, 0f, 0.2f, scaleDismiss));
				break;
			case fall:
				// The fall exit dips 70, then rises a full screen height plus 70, leaving the view
				// upward.
				action = (Actions.sequence(Actions.moveBy(0, -70, 0.1f),
						Actions.moveBy(0, Gdx.worldHeight+70, 0.2f)));
				break;

			default:
				break;
			}
			child.actor.addAction(
					Actions.sequence(
							Actions.touchable(Touchable.disabled),
							action,
							Actions.run(new Runnable() {

								@Override
								public void run() {
									isCanDismiss = true;
									// With no dialog left, the screen gets back the type it had
									// before the first dialog; otherwise it takes the type of the
									// dialog now on top.
									GameMain.screen().type = childs.isEmpty() ? child.lastBackType : childs.getLast().selfBackType;
									if(childs.isEmpty()){
										topGroup=null;
									}else{
										topGroup = childs.getLast().g;
									}
									if(operate!=null) {
										operate.nextDone();
									}
									// The callback runs before the group is cleared and taken off
									// the stage.
									child.g.clear();
									child.g.remove();
								}
							})));

		}
	}

	public void clearGab() {
		// Forgets all records and unlocks both flags; groups already on the stage are not removed,
		// and topGroup is left unchanged.
		childs.clear();
		isCanShow = true;
		isCanDismiss = true;
	}
}
