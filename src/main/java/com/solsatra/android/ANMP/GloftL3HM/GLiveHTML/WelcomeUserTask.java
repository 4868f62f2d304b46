package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.app.Activity;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/**
 * Checks the user's login with the service and, when it is accepted, queues its greeting.
 */
final class WelcomeUserTask implements Runnable {
	final Activity activity;
	final RelativeLayout layout;

	WelcomeUserTask(Activity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void run() {
		JSONObject answer = TrophyTask.askService(activity, GLLiveActivity.loginUrl);
		// Failure and no answer are silent. The greeting is queued with its images taken from the
		// cache.
		if (answer != null && answer.optBoolean("success"))
			GLLiveActivity.messageQueue.addMessage(activity, layout, answer.optString("message"), true, null, null);
	}
}
