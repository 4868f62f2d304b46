/*
 * Lets the input method's Done action submit the typed text the same way the Done button does,
 * through ButtonClickListener.sendText.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Done on the input method sends the typed text to the page.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
	final GLLiveActivity$SoftKeyboard keyboard;
	final GLLiveActivity activity;

	EditorActionListener(GLLiveActivity$SoftKeyboard keyboard, GLLiveActivity activity) {
		this.keyboard = keyboard;
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Returning false leaves other actions to the default handling.
		if (actionId != EditorInfo.IME_ACTION_DONE)
			return false;
		ButtonClickListener.sendText(keyboard, activity);
		// Returning true marks Done as consumed.
		return true;
	}
}
