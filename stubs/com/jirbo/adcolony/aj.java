package com.jirbo.adcolony;

/**
 * Stand-in for an AdColony list of tracking URLs.
 */
class aj
{
    private final String[] urls;

    aj(String[] urls)
    {
        this.urls = urls;
    }

    int b()
    {
        return urls.length;
    }

    String a(int index)
    {
        return urls[index];
    }
}
