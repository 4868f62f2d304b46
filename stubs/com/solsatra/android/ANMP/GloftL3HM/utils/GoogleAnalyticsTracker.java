package com.solsatra.android.ANMP.GloftL3HM.utils;

import android.app.Activity;

/**
 * Stand-in for the Google Analytics tracker (an outside service, not rebuilt): it only keeps the
 * screen that is being tracked.
 */
public class GoogleAnalyticsTracker
{
    public static Activity tracked = null;

    public static void activityStart(Activity activity)
    {
        tracked = activity;
    }

    public static void activityStop(Activity activity)
    {
        if (tracked == activity)
            tracked = null;
    }
}
