package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.webkit.CookieManager;

/**
 * After the quick-login logout: leaves the screen once the cookies are gone.
 */
final class CookieClearTask implements Runnable {
	final GLLiveActivity activity;

	CookieClearTask(GLLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// bounded wait: 5 seconds at the most
		for (int i = 0; i < 50 && CookieManager.getInstance().hasCookies(); i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		// finish runs on the UI thread whether the cookies went, time ran out or the sleep was
		// interrupted.
		activity.runOnUiThread(activity::finish);
	}
}
