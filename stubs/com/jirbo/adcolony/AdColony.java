package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the AdColony ad SDK (an ad service, not rebuilt): the activity it plays in, its
 * zones and flags, set up by configure as the SDK's own configure call would.
 */
public class AdColony
{
    /** A result dialog is wanted after a rewarded play. */
    static boolean e = false;
    /** Plays in the overlay rather than fullscreen. */
    public static boolean g = false;
    /** Ads are off. */
    public static boolean h = false;
    /** Main-thread handler: message 0 shows the result dialog for the ad it carries. */
    static Handler d = null;

    private static Activity activity = null;
    private static AdManager manager = null;

    public static void configure(Activity activity, u... zones)
    {
        AdColony.activity = activity;
        manager = new AdManager(zones);
        d = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                if (msg.what == 0)
                    new AdColonyDialog(AdColonyVideoAd.b + " " + AdColonyVideoAd.a + ".", AdColonyDialog.b, (AdColonyVideoAd) msg.obj);
            }
        };
    }

    static AdManager adManager()
    {
        return manager;
    }

    static Activity activity()
    {
        return activity;
    }
}
