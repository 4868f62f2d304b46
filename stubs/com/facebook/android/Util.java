/*
 * Turns a Bundle's strings into a key=value&... query and back; a pair with no = gets an empty
 * value.
 */
package com.facebook.android;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's URL helpers.
 */
public class Util
{
    public static String encodeUrl(Bundle parameters)
    {
        StringBuilder sb = new StringBuilder();
        for (String key : parameters.keySet())
        {
            if (sb.length() > 0)
                sb.append('&');
            sb.append(Uri.encode(key)).append('=').append(Uri.encode(parameters.getString(key)));
        }
        return sb.toString();
    }

    public static Bundle decodeUrl(String query)
    {
        Bundle parameters = new Bundle();
        if (query != null)
        {
            for (String pair : query.split("&"))
            {
                String[] kv = pair.split("=", 2);
                parameters.putString(Uri.decode(kv[0]), kv.length > 1 ? Uri.decode(kv[1]) : "");
            }
        }
        return parameters;
    }
}
