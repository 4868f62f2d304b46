/*
 * Exposes two methods to the page's JavaScript that store the reward strings under
 * REWARDS_AVAILABLE and REWARDS_USER in the private IGP_Prefs preferences.
 */
package com.solsatra.android.ANMP.GloftL3HM;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * What the page hands over, kept where getRewardsAvailable / getRewardsUser read it.
 */
class JavascriptBridge
{
    private final IGPFreemiumActivity activity;

    JavascriptBridge(IGPFreemiumActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The annotation is what makes the method callable from the page on API 17 and up; calls
     * arrive on a WebView thread, not the UI thread.
     */
    @JavascriptInterface
    public void setRewardsAvailable(String rewards)
    {
        // commit writes synchronously and returns whether the write worked; that result is ignored
        // here.
        activity.getSharedPreferences("IGP_Prefs", Context.MODE_PRIVATE).edit().putString("REWARDS_AVAILABLE", rewards).commit();
    }

    @JavascriptInterface
    public void setRewardsUser(String rewards)
    {
        activity.getSharedPreferences("IGP_Prefs", Context.MODE_PRIVATE).edit().putString("REWARDS_USER", rewards).commit();
    }
}
