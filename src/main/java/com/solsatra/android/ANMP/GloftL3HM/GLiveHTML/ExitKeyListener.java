/*
 * Dismisses the dialog on the Back key; any other key returns false and goes on to the default
 * handling.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the install prompt closes it.
 */
final class ExitKeyListener implements DialogInterface.OnKeyListener {
	/**
	 * The activity argument is not used.
	 */
	ExitKeyListener(GLLiveActivity activity) {
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return false;
		dialog.dismiss();
		return true;
	}
}
