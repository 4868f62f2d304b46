package com.solsatra.android.ANMP.GloftL3HM;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Store and video links leave the page for their apps, the signal-back link closes the screen,
 * and other links load in the page.
 */
class FreemiumWebViewClient extends WebViewClient
{
    private final IGPFreemiumActivity activity;

    FreemiumWebViewClient(IGPFreemiumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (url.startsWith("market://"))
            activity.openMarketLink(url);
        else if (url.startsWith("vnd.youtube:"))
            activity.openYoutubeLink(url);
        else if (url.startsWith(IGPFreemiumActivity.signalBackUrl))
            activity.closeAd();
        else
            view.loadUrl(url);
        // Always true, since links that stay are loaded through view.loadUrl.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // Refreshed after every finished page.
        IGPFreemiumActivity.webCanGoBack = view.canGoBack();
    }
}
