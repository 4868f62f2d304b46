package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

/**
 * On the UI thread: shows the keyboard for the field that the page asked for.
 */
final class KeyboardInputTask implements Runnable {
	final GLLiveActivity$GLiveJavascriptInterface jsInterface;
	final String text;
	final String fieldType;
	final String hint;

	KeyboardInputTask(GLLiveActivity$GLiveJavascriptInterface jsInterface, String text, String fieldType, String hint) {
		this.jsInterface = jsInterface;
		this.text = text;
		this.fieldType = fieldType;
		this.hint = hint;
	}

	@Override
	public void run() {
		// Runs on the UI thread, because javascript interface calls come on another thread and
		// views may not be touched there.
		jsInterface.activity.softKeyboard.show(text, fieldType, hint);
	}
}
