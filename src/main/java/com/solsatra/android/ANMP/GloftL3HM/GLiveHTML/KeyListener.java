package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The gamepad's B on the exit confirm dialog: the screen stays.
 */
final class KeyListener implements DialogInterface.OnKeyListener {
	KeyListener(GLLiveActivity activity) {
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BUTTON_B)
			return false;
		// Both the press and the release of B are consumed, so neither reaches anything else, but
		// only the release closes the dialog.
		if (event.getAction() == KeyEvent.ACTION_UP)
			dialog.dismiss();
		return true;
	}
}
