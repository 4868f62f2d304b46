package com.solsatra.android.ANMP.GloftL3HM;

/**
 * Fetches the items page and hands the answer (null on failure) to the game.
 */
class RetrieveItemsTask implements Runnable
{
    private final String url;
    private final int country;
    private final ItemsCallback callback;

    RetrieveItemsTask(String url, int country, ItemsCallback callback)
    {
        this.url = url;
        this.country = country;
        this.callback = callback;
    }

    public void run()
    {
        // The country is passed through unchanged so the callback can tell which request answered,
        // even when the response is null.
        callback.onItemsRetrieved(country, IGPFreemiumActivity.getHttpResponse(url));
    }
}
