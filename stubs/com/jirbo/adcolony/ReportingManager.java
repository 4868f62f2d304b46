/*
 * Counts and keeps reports instead of sending them.
 */
package com.jirbo.adcolony;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AdColony SDK's reporting: it keeps what was reported.
 */
public class ReportingManager
{
    public static final List<String> trackingUrls = new ArrayList<String>();
    public static int videoRequests = 0;
    public static int videoStarts = 0;

    static void submitTrackingURL(String url)
    {
        trackingUrls.add(url);
    }

    static void logVideoRequest(AdColonyVideoAd ad)
    {
        videoRequests++;
    }

    static void logVideoStart(AdColonyVideoAd ad)
    {
        videoStarts++;
    }
}
