/*
 * Shows the in-page keyboard: it attaches the container across the full width of the layout if it
 * is not yet attached, focuses the input, and asks the input method manager to open for it.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

/**
 * Puts the keyboard's container over the page, with the input focused and the input method up.
 */
final class KeyboardShowTask implements Runnable {
	final GLLiveActivity$SoftKeyboard keyboard;

	KeyboardShowTask(GLLiveActivity$SoftKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void run() {
		// The parent check keeps a repeated show from adding the container twice, which would
		// throw.
		if (keyboard.container.getParent() == null) {
			keyboard.layout.addView(keyboard.container, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		// Focus comes before showSoftInput because the input method opens for the focused view.
		keyboard.input.requestFocus();
		InputMethodManager imm = (InputMethodManager) keyboard.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(keyboard.input, 0);
	}
}
