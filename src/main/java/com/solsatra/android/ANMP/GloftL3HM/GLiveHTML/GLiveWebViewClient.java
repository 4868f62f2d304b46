package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Takes the loading popup away when the page has loaded, shows the network-error popup when it
 * could not, and sends video, store and outside links to their apps.
 */
final class GLiveWebViewClient extends WebViewClient {
	final GLLiveActivity activity;

	GLiveWebViewClient(GLLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.popupState.dismiss();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.popupState.showNetError();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("vnd.youtube:")) {
			GLLiveActivity.callOpenVideo(activity, url);
			return true;
		}
		if (url.startsWith("market://details?id=")) {
			// The package is kept for the install prompt, which builds its store link from it.
			activity.appPackage = Uri.parse(url).getQueryParameter("id");
			GLLiveActivity.callLaunchPackage(activity, activity.appPackage);
			return true;
		}
		String host = Uri.parse(url).getHost();
		// Only http links to a host other than the loaded page's go out. Same-host and other links
		// return false and load in this page.
		if (url.startsWith("http") && host != null && !host.equals(Uri.parse(GLLiveActivity.loadedUrl).getHost())) {
			GLLiveActivity.callOpenUrl(activity, url);
			return true;
		}
		return false;
	}
}
