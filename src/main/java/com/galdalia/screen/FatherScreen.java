/*
 * Base screen that defers screen switches and payment results to the end of a frame. changeScreen
 * and the pay callback only record state, and afterDraw consumes it. It first hands a stored
 * payment result to its handler, then, if a switch was requested, calls JAsset turnActive and asks
 * GameMain to set the next screen with the stored transition. Once a transition finishes, a
 * back-key listener is added whose action depends on the public type field, and hide clears
 * dialogs and disposes tables.
 */
package com.galdalia.screen;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.galdalia.ScreenAdapter;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen_trans.ScreenTransition;
import com.galdalia.table.TableManager;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.teach.Teach;
import com.dravora.PayUtil;

public class FatherScreen extends ScreenAdapter {
	private boolean isChangeScreen;
	protected FatherScreen nextScreen;
	protected ScreenTransition st;
	
	private boolean isPayOk;
	private IPayDeal iPayDeal;	
	public int type;
	
	public FatherScreen(int type) {
		this.type = type;
	}
	public FatherScreen() {
		this(BackType.NULL);
	}

	@Override
	public void afterTrans() {
		super.afterTrans();
		input.addProcessor(new BackListener());
		Teach.getInstance().nextScreenTeachShow();
		
	}
	
	@Override
	public void afterDraw() {
		super.afterDraw();
		// Clearing the handler after the call delivers each payment result once; isPayOk keeps its
		// value but is read only when a new handler has been stored.
		if (iPayDeal != null) {
			iPayDeal.payDeal(isPayOk);
			iPayDeal = null;
		}
		if (isChangeScreen) {
			isChangeScreen = false;
			JAsset.getInstance().turnActive();
			((GameMain) Gdx.app.getApplicationListener()).setScreen(nextScreen, st);
		}
	}

	/**
	 * Only records the request; the switch runs in a later afterDraw, after the stage has drawn. A
	 * second call before then replaces the first target and transition.
	 */
	public void changeScreen(FatherScreen nextScreen, ScreenTransition screenTransition) {
		isChangeScreen = true;
		this.nextScreen = nextScreen;
		this.st = screenTransition;
	}

	public void setPay(PayUtil.PayType type, final IPayDeal iPayDeal) {
		PayUtil.pay((Activity) Gdx.app, type, new PayUtil.IPayCallback() {
			public void onPayFinish(boolean isPayOk) {
				FatherScreen.this.isPayOk = isPayOk;
				FatherScreen.this.iPayDeal = iPayDeal;
			}
		});
	}
	
	public static interface IPayDeal {
		public abstract void payDeal(boolean isPayOk);
	}
	
	private class BackListener extends InputAdapter {
		@Override
		public boolean keyDown(int keycode) {
			if (keycode == Keys.BACK) {
				switch (type) {
				case BackType.NULL:
					break;
				case BackType.Net:
					MyDialog.getInst().dismiss();
					break;
				case BackType.EXITGAME:
					GameMain.showExitDialog();
					break;
				}
			}
			return false;
		}
	}
	
	@Override
	public void hide() {
		super.hide();
		MyDialog.getInst().clearGab();
		TableManager.getInstance().disposeAll();
	}
	
	public static class BackType {
		public static final int EXITGAME = 0;
		public static final int Net = 1;
		public static final int NULL = 2;
	}
}
