/*
 * a(activity, facebook, permissions) must come first; a() then signs in and saves the session, and
 * b() signs out, each reporting through SessionEvents.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's sign-in and sign-out helper.
 */
public class Login_out
{
    private Activity activity;
    private Facebook facebook;
    private String[] permissions;

    public void a(Activity activity, Facebook facebook, String[] permissions)
    {
        this.activity = activity;
        this.facebook = facebook;
        this.permissions = permissions;
    }

    /** Signs in with the kept permissions. */
    public void a()
    {
        facebook.authorize(activity, permissions, new Facebook.DialogListener()
        {
            public void onComplete(Bundle values)
            {
                SessionStore.save(facebook, activity);
                SessionEvents.onLoginSuccess();
            }

            public void onError(String error)
            {
                SessionEvents.onLoginError(error);
            }

            public void onCancel()
            {
                SessionEvents.onLoginError("Action Canceled");
            }
        });
    }

    /** Ends the session. */
    public void b()
    {
        SessionEvents.onLogoutBegin();
        facebook.logout(activity);
        SessionStore.clear(activity);
        SessionEvents.onLogoutFinish();
    }
}
