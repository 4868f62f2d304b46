package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

/**
 * Puts up the loading popup; the web view client takes it away once the page has loaded.
 */
final class LoadingTask implements Runnable {
	final GLLiveActivity activity;

	LoadingTask(GLLiveActivity activity) {
		this.activity = activity;
	}

	/**
	 * May run on any thread; the popup itself is built on the UI thread.
	 */
	@Override
	public void run() {
		// posted, so it runs once onCreate has made the popup state
		activity.runOnUiThread(() -> activity.popupState.showLoading());
	}
}
