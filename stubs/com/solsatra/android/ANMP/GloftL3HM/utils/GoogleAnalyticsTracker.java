package com.solsatra.android.ANMP.GloftL3HM.utils;

import android.app.Activity;

/**
 * Stand-in for the Google Analytics tracker (an outside service, not rebuilt): it reports nothing.
 */
public class GoogleAnalyticsTracker
{
    public static void activityStart(Activity activity)
    {
    }

    public static void activityStop(Activity activity)
    {
    }
}
