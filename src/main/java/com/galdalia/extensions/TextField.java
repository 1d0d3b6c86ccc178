/*
 * Shows one line of text in a TTFLabel and falls back to the gray hint while the text is empty. A
 * tap runs openDialog, which builds an Android dialog on the UI thread holding the current text
 * and hint. Pressing OK reads the typed text, closes the dialog and posts setText back to the
 * libGDX render thread, where update redraws the label.
 */
package com.galdalia.extensions;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galdalia.mojinglieren.egame.R;
import com.galdalia.ui.TTFLabel;

/**
 * A one-line text field. It shows its text (or the hint, grayed, while empty); a tap opens an
 * Android dialog to type in, and OK hands the typed text back to the game thread.
 */
public class TextField extends Group {

	private final TTFLabel label;
	/**
	 * Never null, because setText and setHintText turn null into an empty string, and update
	 * relies on that.
	 */
	private String text = "";
	private String hintText = "";

	public TextField(int fontSize, Color color) {
		label = new TTFLabel("", new TTFLabel.TTFLabelStyle(fontSize, color));
		addActor(label);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				openDialog();
			}
		});
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		update();
	}

	public void setHintText(String hintText) {
		this.hintText = hintText == null ? "" : hintText;
		update();
	}

	private void update() {
		boolean empty = text.length() == 0;
		label.setText(empty ? hintText : text);
		label.setColor(empty ? Color.GRAY : Color.WHITE);
	}

	@Override
	protected void sizeChanged() {
		// The label fills the whole field, so its size follows the field's bounds.
		label.setBounds(0, 0, getWidth(), getHeight());
	}

	private void openDialog() {
		// The cast holds because the app is an AndroidApplication, which is an Activity.
		final Activity activity = (Activity) Gdx.app;
		// Copied on the game thread before switching threads, so the UI thread reads fixed values.
		final String oldText = text;
		final String hint = hintText;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(activity, R.style.dialog);
				dialog.setContentView(R.layout.textfield);
				final EditText edit = (EditText) dialog.findViewById(R.id.textfield);
				edit.setText(oldText);
				edit.setHint(hint);
				edit.setSelection(oldText.length());
				dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final String typed = edit.getText().toString();
						dialog.dismiss();
						// setText changes the scene graph, so it runs on the render thread rather
						// than the Android UI thread.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								setText(typed);
							}
						});
					}
				});
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				dialog.show();
			}
		});
	}
}
