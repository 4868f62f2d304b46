package com.jirbo.adcolony;

/**
 * Stand-in for an AdColony video: whether it is ready, and its tracking URLs by key.
 */
public class t
{
    final ah d;
    private final boolean ready;

    public t(boolean ready, ah trackingUrls)
    {
        this.ready = ready;
        this.d = trackingUrls;
    }

    boolean f()
    {
        return ready;
    }
}
