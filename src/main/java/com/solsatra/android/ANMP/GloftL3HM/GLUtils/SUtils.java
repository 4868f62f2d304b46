package com.solsatra.android.ANMP.GloftL3HM.GLUtils;

import android.content.Context;
import android.os.Build;

/**
 * Keeps the context of the screen that is up, for the static helpers that need one.
 */
public class SUtils
{
    /**
     * null until setContext runs, and Device's telephony getters fail before that.
     */
    private static Context context = null;

    public static void setContext(Context paramContext)
    {
        // Each call replaces the context kept before.
        context = paramContext;
    }

    public static Context getContext()
    {
        return context;
    }

    /**
     * The hardware serial that the billing query sends as "d".
     */
    @SuppressWarnings("deprecation")
    public static String GetSerialKey()
    {
        return Build.SERIAL;
    }
}
