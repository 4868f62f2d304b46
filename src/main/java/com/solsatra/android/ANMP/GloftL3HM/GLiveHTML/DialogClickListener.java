/*
 * Handles the exit confirmation dialog: the positive button clears GLLiveActivity.isActive and
 * finishes the activity, and any other button only dismisses the dialog.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.content.DialogInterface;

/**
 * The exit confirm dialog: yes leaves the screen, no stays.
 */
final class DialogClickListener implements DialogInterface.OnClickListener {
	final GLLiveActivity activity;

	DialogClickListener(GLLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Clearing isActive also ends loops that poll it, such as AutoLoginTask's wait.
			GLLiveActivity.isActive = false;
			activity.finish();
		} else {
			dialog.dismiss();
		}
	}
}
