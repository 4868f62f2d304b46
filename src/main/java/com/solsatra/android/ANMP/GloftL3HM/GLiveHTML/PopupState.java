package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The popup over the page: the loading popup until the page has loaded, then the network-error
 * popup with retry and exit when it could not.
 */
final class PopupState implements DialogInterface.OnClickListener {
	final GLLiveActivity activity;
	AlertDialog dialog = null;
	boolean showing = false;

	PopupState(GLLiveActivity activity) {
		this.activity = activity;
	}

	final void showLoading() {
		// pageIndex must be within each string array used here and below.
		show(new AlertDialog.Builder(activity)
				.setMessage(activity.getString(GLLiveActivity.loadingStrings[GLLiveActivity.pageIndex])));
	}

	final void showNetError() {
		show(new AlertDialog.Builder(activity)
				.setTitle("Arcade LIVE!")
				.setMessage(activity.getString(GLLiveActivity.netErrorStrings[GLLiveActivity.pageIndex]))
				.setPositiveButton(activity.getString(GLLiveActivity.retryStrings[GLLiveActivity.pageIndex]), this)
				.setNegativeButton(activity.getString(GLLiveActivity.exitStrings[GLLiveActivity.pageIndex]), this));
	}

	private void show(AlertDialog.Builder builder) {
		// Only one popup at a time: a new one first closes the old one.
		dismiss();
		// Not cancelable, so back cannot close it; only its buttons or dismiss do.
		dialog = builder.setCancelable(false).show();
		showing = true;
	}

	final void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
		showing = false;
	}

	// the network-error popup: retry reloads the page, exit leaves the screen
	@Override
	public void onClick(DialogInterface dlg, int which) {
		// The dialog closes itself after a button, so only the fields are reset.
		dialog = null;
		showing = false;
		if (which == DialogInterface.BUTTON_POSITIVE) {
			GLLiveActivity.callReloadDefaultPage(activity);
		} else {
			GLLiveActivity.isActive = false;
			activity.finish();
		}
	}
}
