package com.jirbo.adcolony;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an AdColony video's tracking URLs by key ("start", "complete").
 */
public class ah
{
    private final Map<String, aj> urls = new HashMap<String, aj>();

    public ah a(String key, String... keyUrls)
    {
        urls.put(key, new aj(keyUrls));
        return this;
    }

    aj b(String key)
    {
        return urls.get(key);
    }
}
