/*
 * Hides the in-page keyboard: it asks the input method manager to close the input method for the
 * input's window, then detaches the container from the layout.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Takes the keyboard's container away and puts the input method down.
 */
final class KeyboardHideTask implements Runnable {
	final GLLiveActivity$SoftKeyboard keyboard;

	KeyboardHideTask(GLLiveActivity$SoftKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) keyboard.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keyboard.input.getWindowToken(), 0);
		// Removing a view that is not attached does nothing, so a second hide has no further
		// effect.
		keyboard.layout.removeView(keyboard.container);
	}
}
