/*
 * Builds a text-entry panel for page fields: a black container holding an EditText and a localized
 * done button. The visible flag gates both show and hide, so a repeated call in the same state
 * does nothing. show picks the input type from the field type string, stores the text and
 * fieldType, and posts a show task to the UI thread. hide clears the flag and posts a hide task.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

class GLLiveActivity$SoftKeyboard {
	Button button;
	Context context;
	EditText input;
	GLiveLayout layout;
	RelativeLayout container;
	final GLLiveActivity owner;
	String fieldType;
	String text;
	boolean visible;

	GLLiveActivity$SoftKeyboard(GLLiveActivity activity, Context context, GLiveLayout layout) {
		this.owner = activity;
		this.context = context;
		this.layout = layout;
		this.visible = false;
		this.container = new RelativeLayout(this.context);
		this.container.setGravity(Gravity.CENTER);
		this.container.setBackgroundColor(Color.BLACK);
		this.input = new EditText(this.context);
		this.input.setFocusable(true);
		this.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
		this.input.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.input.setOnEditorActionListener(new EditorActionListener(this, activity));
		this.container.addView(this.input);
		this.button = new Button(this.context);
		// The label is chosen by pageIndex when the panel is built, so it follows the language
		// picked by the most recent loadPage.
		this.button.setText(this.context.getString(GLLiveActivity.doneStrings[GLLiveActivity.pageIndex]));
		this.button.setOnClickListener(new ButtonClickListener(this, activity));
		this.container.addView(this.button);
	}

	public final void hide() {
		if (!this.visible) return;
		this.visible = false;
		GLLiveActivity.instance.runOnUiThread(new KeyboardHideTask(this));
	}

	public final void show(String text, String fieldType, String hint) {
		if (this.visible) return;
		this.visible = true;
		// A null text becomes an empty string, so setText never receives null.
		if (text == null) {
			this.text = "";
		} else {
			this.text = text;
		}
		// Devices whose manufacturer_model string contains this marker get multi-line input, plus
		// the password variation when the field type says "password".
		if ((Build.MANUFACTURER + "_" + Build.MODEL).toLowerCase().contains("kindle")) {
			// fieldType must be non-null here. A type containing both "password" and "username" is
			// treated as password, because that test comes first.
			if (fieldType.contains("password")) {
				this.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				this.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			}
		} else if (fieldType.contains("password")) {
			this.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if (fieldType.contains("username")) {
			this.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
		} else {
			this.input.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		this.fieldType = fieldType;
		this.input.setHint(hint);
		this.input.setText(this.text);
		GLLiveActivity.instance.runOnUiThread(new KeyboardShowTask(this));
		return;
	}
}
