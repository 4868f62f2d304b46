package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the AdColony SDK's fullscreen video player: it plays AdColonyVideo.a plainly, its
 * start and complete tracked, then ends the play.
 */
public class AdColonyFullscreen extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AdColonyVideoAd ad = AdColonyVideo.a;
        ad.a("start");
        ad.a("complete");
        ad.a(true);
        finish();
    }
}
