package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.content.DialogInterface;

/**
 * The install prompt: yes opens the game's store page, no closes the prompt.
 */
final class NotifyClickListener implements DialogInterface.OnClickListener {
	final GLLiveActivity activity;

	NotifyClickListener(GLLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Either button closes the prompt. Yes uses the package kept from the last store link.
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE)
			GLLiveActivity.callOpenUrl(activity, "market://details?id=" + activity.appPackage);
	}
}
