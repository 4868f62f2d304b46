/*
 * Runs each Graph request on a new thread and hands any exception's message to onError.
 */
package com.facebook.android;

import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's asynchronous Graph runner: each request on a thread of its own.
 */
public class AsyncFacebookRunner
{
    public interface RequestListener
    {
        void onComplete(String response);

        void onError(String error);
    }

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook)
    {
        this.facebook = facebook;
    }

    public void request(final String graphPath, final Bundle parameters, final RequestListener listener)
    {
        new Thread()
        {
            public void run()
            {
                try
                {
                    listener.onComplete(facebook.request(graphPath, parameters));
                }
                catch (Exception e)
                {
                    listener.onError(e.getMessage());
                }
            }
        }.start();
    }
}
