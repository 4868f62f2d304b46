package com.solsatra.android.ANMP.GloftL3HM;

/**
 * What the game hands to IGPFreemiumActivity.retrieveItems.
 */
public interface ItemsCallback
{
    /** The page fetched for the country, or null when it could not be had. */
    void onItemsRetrieved(int country, String response);
}
