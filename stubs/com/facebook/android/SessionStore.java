/*
 * Saves, restores and clears only the access token, in one private preferences file.
 */
package com.facebook.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Facebook SDK's session store: the token in SharedPreferences.
 */
public class SessionStore
{
    private static final String KEY = "facebook-session";
    private static final String TOKEN = "access_token";

    public static boolean save(Facebook session, Context context)
    {
        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().putString(TOKEN, session.getAccessToken()).commit();
    }

    public static boolean restore(Facebook session, Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        session.setAccessToken(prefs.getString(TOKEN, null));
        return session.isSessionValid();
    }

    public static void clear(Context context)
    {
        context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
