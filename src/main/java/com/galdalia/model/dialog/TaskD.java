/*
 * Builds a screen-sized dialog with two pages over one frame: a scrolling list of daily task rows
 * read from Task, and a LoginD page. The tab buttons and the close button report to this group's
 * touchUp, which either switches which page and tab look active or dismisses the dialog through
 * MyDialog. Each TaskItem reads its progress and claim state only when it is built, so after a
 * claim updateTasks rebuilds the whole list to show the new state.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.GoodsData;
import com.galdalia.model.dialog.award.GoodsD;
import com.galdalia.model.icon.Icon;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.VerticalSlideG;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.task.CompCond;
import com.galdalia.utils.task.normal.Task;
import com.galdalia.utils.task.parser.Award;
import com.galdalia.utils.task.parser.Task_p;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily dialog with two tabs: 1 the daily tasks and their awards, 2 the daily login (LoginD).
 */
public class TaskD extends Group implements Button.InputListenerEx {

	private Button taskTab, loginTab, xBtn;
	private Group taskPage;
	private LoginD loginPage;
	private VerticalSlideG listG;

	/**
	 * tab 2 opens the login page and any other value opens the task page. switchTab has to run
	 * last, because it uses both pages and both tab buttons.
	 */
	public TaskD(int tab) {
		setSize(Gdx.worldWidth, Gdx.worldHeight);
		new NineImg(1).setSize(620, 420).setPosition(170, 30).addTo(this);
		new NineImg(3).setSize(596, 330).setPosition(182, 42).addTo(this);

		taskPage = new Group();
		addActor(taskPage);
		listG = new VerticalSlideG();
		listG.space(6);
		ScrollPane sp = new ScrollPane(listG);
		sp.setBounds(192, 50, 576, 314);
		// Vertical scrolling only; rows are 576 wide, the same width as the pane.
		sp.setScrollingDisabled(true, false);
		taskPage.addActor(sp);
		updateTasks();

		// LoginD is screen-sized: only its day items take touches.
		loginPage = new LoginD();
		loginPage.setTouchable(Touchable.childrenOnly);
		addActor(loginPage);

		taskTab = tabBtn("每日任务", 200);
		loginTab = tabBtn("每日登录", 370);

		xBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/warCloseBtn.png"));
		xBtn.setPosition(780, 440, Align.center).addTo(this);
		xBtn.addListener(this);

		switchTab(tab);
	}

	/**
	 * Builds a tab button at (x, 375) with its label centred on it, adds it to this group and
	 * listens to it; switchTab later swaps its background.
	 */
	private Button tabBtn(String name, float x) {
		Button btn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/aa_lan.png"));
		new TTFLabel(name, new TTFLabel.TTFLabelStyle(22, Color.WHITE, 1.5f, Color.valueOf("22659c")))
				.setPosition(btn.getWidth() / 2, btn.getHeight() / 2, Align.center).addTo(btn);
		btn.setPosition(x, 375).addTo(this);
		btn.addListener(this);
		return btn;
	}

	private void switchTab(int tab) {
		// The chosen tab gets the aa_hong texture and the other gets aa_lan; e.g. tab 1 shows the
		// task page, with taskTab on aa_hong.
		taskPage.setVisible(tab != 2);
		loginPage.setVisible(tab == 2);
		taskTab.setBg(JAsset.getInstance().getTexture(tab != 2 ? "common/aa_hong.png" : "common/aa_lan.png"));
		loginTab.setBg(JAsset.getInstance().getTexture(tab == 2 ? "common/aa_hong.png" : "common/aa_lan.png"));
	}

	private void updateTasks() {
		// Clearing first keeps old rows from piling up when this runs again after a claim.
		listG.clear();
		Array<Task_p> tasks = Task.getInstance().getTasks();
		for (int i = 0; i < tasks.size; i++) {
			listG.addActor(new TaskItem(tasks.get(i)));
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		SoundUtil.playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// Buttons are told apart by identity, so only these three listened actors do anything
		// here.
		if (actor == xBtn) {
			MyDialog.getInst().dismiss();
		} else if (actor == taskTab) {
			switchTab(1);
		} else if (actor == loginTab) {
			switchTab(2);
		}
	}

	/** One task: its text, progress, awards and the claim button once it is met. */
	private class TaskItem extends Group implements Button.InputListenerEx {
		private Task_p task_p;

		public TaskItem(Task_p task_p) {
			this.task_p = task_p;
			setSize(576, 80);
			new NineImg(6).setSize(576, 80).addTo(this);
			Color textColor = Color.valueOf("2a4466");
			new TTFLabel(task_p.getDesc(), new TTFLabel.TTFLabelStyle(20, textColor)).setPosition(16, 44).addTo(this);
			CompCond cond = Task.getInstance().getCompCond(task_p);
			// Caps the count that is shown at the target, e.g. a count of 7 against a target of 5
			// shows 进度：5/5.
			int count = Math.min(cond.getTargetCount(), cond.getTargetNum());
			new TTFLabel(JUtil.concat("进度：", count, "/", cond.getTargetNum()), new TTFLabel.TTFLabelStyle(18, textColor))
					.setPosition(16, 12).addTo(this);

			HorizontalGroup awardG = new HorizontalGroup();
			awardG.space(6);
			for (Award award : task_p.getAward()) {
				Icon icon = Icon.get(award.getType(), award.getResId());
				icon.setTransform(true);
				icon.setSize(50, 50);
				awardG.addActor(icon);
				awardG.addActor(new TTFLabel(JUtil.concat("x", award.getCount()), new TTFLabel.TTFLabelStyle(18, textColor)));
			}
			// Gives the group its preferred size, so that the left-centre alignment below places
			// it by its real height.
			awardG.setSize(awardG.getPrefWidth(), awardG.getPrefHeight());
			awardG.setPosition(260, 40, Align.left).addTo(this);

			// Checked in this order: a task that is already claimed never gets a button, even
			// while its condition still holds.
			if (Task.getInstance().isReceived(task_p)) {
				new TTFLabel("已领取", new TTFLabel.TTFLabelStyle(20, Color.GRAY)).setPosition(505, 40, Align.center).addTo(this);
			} else if (cond.isComplete()) {
				Button recvBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("common/btnGreen.png"));
				new TTFLabel("领取", new TTFLabel.TTFLabelStyle(22, Color.WHITE, 1.5f, Color.valueOf("258200")))
						.setPosition(recvBtn.getWidth() / 2, recvBtn.getHeight() / 2, Align.center).addTo(recvBtn);
				recvBtn.setPosition(505, 40, Align.center).addTo(this);
				// This is the only actor the row listens to, so its touchUp always means a claim.
				recvBtn.addListener(this);
			} else {
				new TTFLabel("未完成", new TTFLabel.TTFLabelStyle(20, textColor)).setPosition(505, 40, Align.center).addTo(this);
			}
		}

		@Override
		public boolean touchDown(Actor actor, float x, float y, int pointer) {
			SoundUtil.playSound("click");
			return true;
		}

		@Override
		public void touchUp(Actor actor, float x, float y, int pointer) {
			// GoodsD credits what it shows; Task only marks the claim.
			if (Task.getInstance().receive(task_p)) {
				// Turns each award into GoodsData, in the task's award order, for GoodsD to show.
				List<GoodsData> goods = new ArrayList<GoodsData>();
				for (Award award : task_p.getAward()) {
					goods.add(new GoodsData(award));
				}
				// Rebuilding replaces this row, so its claim button is gone before GoodsD opens.
				updateTasks();
				MyDialog.getInst().show(new GoodsD(goods));
			}
		}
	}
}
