/*
 * Connects page JavaScript to GLLiveActivity's static login state and to its UI. The credential
 * callbacks write the static username, password, userId and autoLogin fields. getUserName reads
 * autoLogin and password, so what it does depends on those having been set before it runs.
 * ShowKeyboard posts to the UI thread. showPopupMessage loads the popup bitmaps from the cache
 * once and then hands them to the activity's popup helper.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.solsatra.android.ANMP.GloftL3HM.GLUtils.SUtils;

final class GLLiveActivity$GLiveJavascriptInterface {
	final GLLiveActivity activity;

	GLLiveActivity$GLiveJavascriptInterface(GLLiveActivity owner) {
		this.activity = owner;
	}

	/**
	 * JavaScript interface methods are not called on the UI thread, so the keyboard work is posted
	 * to the UI thread through the static instance.
	 */
	@JavascriptInterface
	public final void ShowKeyboard(final String text, final String fieldType, final String hint) {
		GLLiveActivity.instance.runOnUiThread(new KeyboardInputTask(this, text, fieldType, hint));
		return;
	}

	@JavascriptInterface
	public final void getAutoLogin(String value) {
		// Only the exact string "1" turns auto-login on; any other value turns it off, and a null
		// value throws.
		if (value.equals("1")) {
			GLLiveActivity.autoLogin = true;
		} else {
			GLLiveActivity.autoLogin = false;
		}
	}

	@JavascriptInterface
	public final void getLoginPage(String value) {
		// Clearing both credentials here means a later getUserName sees an empty password and
		// leaves the preference alone.
		if (value.equals("yes")) {
			GLLiveActivity.username = "";
			GLLiveActivity.password = "";
		}
	}

	@JavascriptInterface
	public final void getPassword(String value) {
		GLLiveActivity.password = value;
		return;
	}

	@JavascriptInterface
	public final void getQuickLogin(String value) {
		if (value.equals("yes")) {
			GLLiveActivity.callShowExitDialog(this.activity, false);
		}
	}

	@JavascriptInterface
	public final void getUserId(String value) {
		GLLiveActivity.userId = value;
		return;
	}

	@JavascriptInterface
	public final void getUserName(String value) {
		GLLiveActivity.username = value.toLowerCase();
		// The username is lowercased first, for example "Bob" is stored as "bob". The "mplogout"
		// preference is removed only when auto-login is on and a non-empty password was already
		// received.
		if (!GLLiveActivity.autoLogin || GLLiveActivity.password.equals("")) return;
		SharedPreferences.Editor editor = SUtils.getContext().getSharedPreferences(GLLiveActivity.PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.remove("mplogout");
		editor.commit();
		return;
	}

	@JavascriptInterface
	public final void showPopupMessage(String text, boolean fromCache) {
		// The bitmaps are kept in static fields after the first successful read. While a file is
		// absent they stay null and are read again on the next call.
		if (GLLiveActivity.popupIcon == null) {
			GLLiveActivity.popupIcon = GLLiveActivity.readFromCache("GLIcon.png");
		}
		if (GLLiveActivity.popupHeader == null) {
			GLLiveActivity.popupHeader = GLLiveActivity.readFromCache("GLHeader.png");
		}
		GLLiveActivity.showPopupMessage(GLLiveActivity.getActivityContext(), this.activity.rootLayout, text, fromCache, GLLiveActivity.popupIcon, GLLiveActivity.popupHeader);
	}
}
