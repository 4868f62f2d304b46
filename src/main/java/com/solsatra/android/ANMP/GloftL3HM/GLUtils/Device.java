/*
 * Static helpers that read the phone's telephony and build properties for server queries. The
 * telephony ones get TelephonyManager through the context in SUtils, so SUtils.setContext must
 * have been called before any of them.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLUtils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;

/**
 * The phone's identity and network, as the server queries send them.
 */
public class Device
{
    private static TelephonyManager getTelephony()
    {
        // With no context set in SUtils, this throws NullPointerException.
        return (TelephonyManager) SUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The phone's id, or "0" when it has none or may not be read.
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceId()
    {
        // The exception is caught, which covers a missing phone-state permission; the fallback
        // below is then used.
        try
        {
            String id = getTelephony().getDeviceId();
            // A null or empty id falls through to "0", so the caller always gets a non-empty
            // string.
            if (id != null && id.length() > 0)
                return id;
        }
        catch (Exception e)
        {
        }
        return "0";
    }

    /**
     * URL-escapes a value; null gives "".
     */
    public static String ValidateStringforURL(String value)
    {
        if (value == null)
            return "";
        try
        {
            // Form encoding: for example "a b&c" becomes "a+b%26c", so spaces turn into plus
            // signs, not %20.
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Unlike getDeviceId and getLineNumber, these getters catch nothing, so a failure in the
     * context or the service reaches the caller.
     */
    public static String getNetworkCountryIso()
    {
        return getTelephony().getNetworkCountryIso();
    }

    public static String getNetworkOperator()
    {
        return getTelephony().getNetworkOperator();
    }

    public static String getNetworkOperatorName()
    {
        return getTelephony().getNetworkOperatorName();
    }

    public static String getSimCountryIso()
    {
        return getTelephony().getSimCountryIso();
    }

    public static String getSimOperator()
    {
        return getTelephony().getSimOperator();
    }

    public static String getSimOperatorName()
    {
        return getTelephony().getSimOperatorName();
    }

    @SuppressWarnings("deprecation")
    public static String getLineNumber()
    {
        try
        {
            // This can return null when the SIM holds no number; only an exception is mapped to
            // "".
            return getTelephony().getLine1Number();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static boolean getIsRoaming()
    {
        return getTelephony().isNetworkRoaming();
    }

    public static String getDevice()
    {
        // The build getters need no context and never touch SUtils.
        return Build.DEVICE;
    }

    public static String getPhoneModel()
    {
        return Build.MODEL;
    }
}
