package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.view.View;

/**
 * The keyboard's Done button sends the typed text to the page.
 */
final class ButtonClickListener implements View.OnClickListener {
	final GLLiveActivity$SoftKeyboard keyboard;
	final GLLiveActivity activity;

	ButtonClickListener(GLLiveActivity$SoftKeyboard keyboard, GLLiveActivity activity) {
		this.keyboard = keyboard;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		sendText(keyboard, activity);
	}

	/**
	 * Hands the text to the page's field in one javascript: call, quotes and backslashes escaped,
	 * then hides the keyboard.
	 */
	static void sendText(GLLiveActivity$SoftKeyboard keyboard, GLLiveActivity activity) {
		// Backslashes are escaped first, or the ones added before quotes would be doubled: it's
		// becomes it\'s. fieldType goes in as it is.
		String text = keyboard.input.getText().toString().replace("\\", "\\\\").replace("'", "\\'");
		if (activity.webView != null)
			activity.webView.loadUrl("javascript:setKeyboardText('" + keyboard.fieldType + "','" + text + "')");
		// The keyboard is hidden even when there is no web view.
		keyboard.hide();
	}
}
