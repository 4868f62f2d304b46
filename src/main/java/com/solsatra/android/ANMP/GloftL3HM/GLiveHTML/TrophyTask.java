package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftL3HM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftL3HM.GLUtils.Encrypter;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Tells the service of an unlocked trophy; its message goes into the popup queue and the outcome
 * to the game's callback.
 */
final class TrophyTask implements Runnable {
	final Activity activity;
	final int trophyId;
	final RelativeLayout layout;
	final GLLiveActivity$NotifyTrophyInterface callback;

	TrophyTask(Activity activity, int trophyId, RelativeLayout layout, GLLiveActivity$NotifyTrophyInterface callback) {
		this.activity = activity;
		this.trophyId = trophyId;
		this.layout = layout;
		this.callback = callback;
	}

	@Override
	public void run() {
		// NUMTROPHY becomes the id, so trophy 12 puts "12" in its place.
		JSONObject answer = askService(activity, GLLiveActivity.trophyUrl.replace("NUMTROPHY", String.valueOf(trophyId)));
		if (answer != null && answer.optBoolean("success")) {
			GLLiveActivity.messageQueue.addMessage(activity, layout, answer.optString("message"), true, null, null);
			callback.onTrophyNotifySuccess(activity, trophyId);
		} else {
			// The failure text is the service's message, or "no answer" when there was no answer
			// or it had no message.
			callback.onTrophyNotifyFailed(activity, trophyId, answer == null ? "no answer" : answer.optString("message", "no answer"));
		}
	}

	/**
	 * Fills a service template the way loadPage fills its URL and asks it. The answer is a JSON
	 * object: "success", the "message" to show, and the URLs of the popup's "icon" and "header"
	 * images, which are fetched into the cache once. null when there is no answer.
	 */
	static JSONObject askService(Activity activity, String template) {
		String udid = Device.getDeviceId();
		try {
			// A "0" id, which getDeviceId gives when there is none, falls back to ANDROID_ID. A
			// non-numeric id throws here and is kept as it is.
			if (Long.parseLong(udid) == 0)
				udid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception ex) {
		}
		// Each replace works on the result of the one before. The last step strips every space, so
		// a model "A B" goes as "AB".
		String url = template.replace("UDID", Encrypter.crypt(udid))
				.replace("LANG", Locale.getDefault().getLanguage().toUpperCase())
				.replace("DEVICE_ANDROID", Build.MANUFACTURER + "_" + Build.MODEL)
				.replace("FIRMWARE_ANDROID", Build.VERSION.RELEASE)
				.replace("GGI_GAME", GLLiveActivity.gginame)
				.replace("GAMEVERSION", GLLiveActivity.gameVersion)
				.replace("_USER_", Encrypter.crypt(GLLiveActivity.username))
				.replace("_PASS_", Encrypter.crypt(GLLiveActivity.password))
				.replaceAll(" ", "");
		String page = GLLiveActivity.getHttpResponse(url);
		if (page == null)
			return null;
		try {
			JSONObject answer = new JSONObject(page);
			if (answer.optBoolean("success")) {
				// Images are fetched only for a successful answer, and each only while its file is
				// not yet cached.
				cacheImage(answer.optString("icon"), "GLIcon.png");
				cacheImage(answer.optString("header"), "GLHeader.png");
			}
			return answer;
		} catch (Exception ex) {
			return null;
		}
	}

	private static void cacheImage(String url, String fileName) {
		// A missing key gives "" from optString, which skips the fetch.
		if (url.length() == 0 || GLLiveActivity.existsInCache(fileName))
			return;
		Bitmap bitmap = GLLiveActivity.fetchImage(url);
		if (bitmap != null)
			GLLiveActivity.saveToCache(bitmap, fileName);
	}
}
