package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

/**
 * Greets the user once the page has reported one with auto-login on.
 */
final class AutoLoginTask extends Thread {
	final GLLiveActivity activity;

	AutoLoginTask(GLLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// bounded wait: 60 seconds at the most, while this screen is the one up
		for (int i = 0; i < 600 && GLLiveActivity.isActive && GLLiveActivity.instance == activity; i++) {
			// username must not be null. The check runs every 100 ms.
			if (GLLiveActivity.autoLogin && !GLLiveActivity.username.equals("")) {
				GLLiveActivity.popupWelcomeUser(activity, activity.rootLayout);
				return;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt ends the wait without a greeting.
				return;
			}
		}
	}
}
