package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * On the UI thread: makes the web view when there is none and loads loadedUrl in it.
 */
final class PageLoadTask implements Runnable {
	final GLLiveActivity activity;

	PageLoadTask(GLLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Built once and reused, so later runs only load loadedUrl again.
		if (activity.webView == null) {
			WebView webView = new WebView(activity);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new GLLiveActivity$GLiveJavascriptInterface(activity), "GLLive");
			webView.setWebViewClient(new GLiveWebViewClient(activity));
			// Index 0 puts the page below the keyboard, popups and cursor that are added later.
			activity.rootLayout.addView(webView, 0, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			activity.webView = webView;
		}
		activity.webView.loadUrl(GLLiveActivity.loadedUrl);
	}
}
