package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.content.DialogInterface;

/**
 * The exit confirm dialog cancelled: the screen stays.
 */
final class CancelListener implements DialogInterface.OnCancelListener {
	CancelListener(GLLiveActivity activity) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling only closes the dialog, and nothing else changes.
		dialog.dismiss();
	}
}
