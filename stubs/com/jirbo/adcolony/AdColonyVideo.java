package com.jirbo.adcolony;

/**
 * Stand-in for the AdColony SDK's video state: the ad that plays and its counters.
 */
class AdColonyVideo
{
    static AdColonyVideoAd a;
    static int b;
    static int c;
    static int d;
    static boolean e;
    static boolean g;
}
