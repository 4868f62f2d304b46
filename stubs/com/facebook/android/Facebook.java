package com.facebook.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK and its sign-in and Graph service (not rebuilt). Sign-in is a
 * plain confirm dialog that opens a session; the Graph answers with what it was asked.
 */
public class Facebook
{
    public interface DialogListener
    {
        void onComplete(Bundle values);

        void onError(String error);

        void onCancel();
    }

    private final String appId;
    private String accessToken = null;

    public Facebook(String appId)
    {
        this.appId = appId;
    }

    /** The app id. */
    public String getAppId()
    {
        return appId;
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public void setAccessToken(String token)
    {
        accessToken = token;
    }

    public boolean isSessionValid()
    {
        return accessToken != null;
    }

    /**
     * Asks the user to sign in with the permissions: confirm opens a session, cancel fails.
     */
    public void authorize(Activity activity, String[] permissions, final DialogListener listener)
    {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    accessToken = "token-" + System.currentTimeMillis();
                    Bundle values = new Bundle();
                    values.putString("access_token", accessToken);
                    listener.onComplete(values);
                }
                else
                    listener.onCancel();
            }
        };
        new AlertDialog.Builder(activity)
            .setTitle("Facebook")
            .setMessage("Sign in to " + appId + " (" + String.join(", ", permissions) + ")")
            .setPositiveButton("Confirm", click)
            .setNegativeButton("Cancel", click)
            .setCancelable(false)
            .show();
    }

    /** The sign-in runs in a dialog here, so no activity result is ever pending. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data)
    {
    }

    public void logout(Context context)
    {
        // This only drops the token; the SDK's logout also clears cookies and ends the session
        // with the server.
        accessToken = null;
    }

    public void dialog(Context context, String action, Bundle parameters, DialogListener listener)
    {
        new FbDialog(context, "https://m.facebook.com/dialog/" + action + "?" + Util.encodeUrl(parameters), listener).show();
    }

    /**
     * The Graph: a JSON object naming the path and the parameters it got, or an error without a
     * session.
     */
    public String request(String graphPath, Bundle parameters) throws IOException
    {
        if (!isSessionValid())
            throw new IOException("An active access token must be used to query " + graphPath);
        try
        {
            JSONObject params = new JSONObject();
            for (String key : parameters.keySet())
                params.put(key, parameters.getString(key));
            return new JSONObject().put("path", graphPath).put("params", params).toString();
        }
        catch (Exception e)
        {
            throw new IOException(e);
        }
    }
}
