/*
 * Callbacks through which a trophy unlock reports either success or a failure description.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.app.Activity;

public interface GLLiveActivity$NotifyTrophyInterface {
	void onTrophyNotifyFailed(Activity activity, int trophyId, String desc);

	void onTrophyNotifySuccess(Activity activity, int trophyId);
}
