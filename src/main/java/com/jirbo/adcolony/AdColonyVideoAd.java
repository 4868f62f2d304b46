/*
 * Presents and plays a video ad for a zone id, or for a default slot when none is given. Entry
 * points look up the slot through the ad manager and may show a confirmation dialog first. Then
 * c() resolves the slot again, checks that it can play, stamps a timestamp and a random number,
 * and starts the overlay or fullscreen activity. The static flag c stops another play from
 * starting until a(boolean) clears it at the end of a video. a(boolean) then either posts a result
 * message or calls the stored listener, and a(String) fires tracking urls using the values stamped
 * at the start.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.content.Intent;

public final class AdColonyVideoAd
{
    String     d;
    t          f;
    u          e;
    m          g;
    boolean    h;
    String     i;
    String     j;
    /**
     * Static, so the last values read from a slot are shared by all instances.
     */
    static String  a;
    static int     b;

    /**
     * Static busy flag, set when a play starts and cleared in a(boolean); while it is set, c()
     * refuses any further play from every instance.
     */
    static volatile boolean c = false;

    //---------------------------------------------------------------------------------------------------------------
    // Constructors

    public AdColonyVideoAd()
    {
        // When there is no default slot, d stays null and c() later falls back to the default slot
        // again.
        if ((e = AdColony.adManager().f()) != null)  // fetch default ad slot
            d = e.a();
    }

    private AdColonyVideoAd(String zoneId)
    {
        this.d = zoneId;
    }


    //---------------------------------------------------------------------------------------------------------------

    private boolean a()
    {
        return d() && e.d();
    }

    private boolean a(final m listener)
    {
        // Plays without the prompt flag, so a(boolean) never takes the result-dialog path for this
        // play.
        return c(listener, false);
    }

    private int b()
    {
        return d() ? e.h() : 0;
    }

    // Shows the confirm dialog with amount and name filled in, or the alternative dialog when the manager reports ready.
    private void b(final m listener, final boolean show_result_dialog)
    {
        if (a())
        {
            a = e.g();
            b = e.h();
            AdColonyVideoAd.this.g = listener;
            AdColony.e = show_result_dialog;
            // With b = 5 and a = "Gems" the text reads "5 Gems.".
            new AdColonyDialog(b + " " + a + ".", AdColonyDialog.a,AdColonyVideoAd.this);
        }
        else if (AdColony.adManager().e())
            new AdColonyDialog("", AdColonyDialog.c,AdColonyVideoAd.this);
    }

    private boolean b(final m listener)
    {
        return a(listener, false);
    }

    private String c()
    {
        return d() ? e.g() : "undefined";
    }

    private int e()
    {
        return d() ? e.j() : 0;
    }

    private int f()
    {
        return d() ? e.i() : 0;
    }

    private static boolean isReady()
    {
        return AdColony.adManager().e();
    }



    //----------------------------------------------------------------------------------------------------------------
    // Internal Implementation


    // Resolves the slot for the zone id; false when there is no id or no slot.
    private boolean d()
    {
        // Side effect: e is replaced by the slot found for d, and the slot accessors above then
        // read it.
        if (d != null)
            if ((e = AdColony.adManager().a(d)) != null)
                return true;
        return false;
    }


    private static String replace(String s, final String pattern, final String replacement)
    {
        // Each pass searches again from the start: "a[X]b[X]" with "[X]" replaced by "1" becomes
        // "a1b[X]", then "a1b1".
        int i = s.indexOf(pattern);
        while( i >= 0 )
        {
            s = s.substring(0, i) + replacement + s.substring( i+pattern.length() );
            i = s.indexOf(pattern);
        }
        return s;
    }

    public final boolean a(final m listener, final boolean show_result_dialog)
    {
        // Stored globally before the check; a(boolean) reads it when the video ends.
        AdColony.e = show_result_dialog;

        // The prompted path sets h through c(listener, true), which lets a(boolean) take the
        // result-dialog branch.
        if (a())
        {
            a = e.g();
            b = e.h();
            return c(listener, true);
        }
        else
        {
            AdColonyVideoAd.this.g = listener;
            if (listener != null)
                listener.a(false);
            return false;
        }
    }

    // Submits every tracking url for the key with timestamp and random placeholders filled in.
    final void a(final String key)
    {
        // f is assigned only when c() starts a play, so this reads the slot data of the current or
        // last play.
        final aj urls = f.d.b(key);

        if (urls != null)
        {
            for (int i = 0; i < urls.b(); ++i)
            {
                String url = urls.a(i).toString();
                // i and j are stamped once per play, so every url of one play carries the same
                // pair.
                url = replace(url, "[ADCOLONY_TIMESTAMP]", this.i);
                url = replace(url, "[ADCOLONY_RAND]",      j);
                ReportingManager.submitTrackingURL(url);
            }
        }
    }

    // Starts the overlay or fullscreen video activity; returns false when nothing can be played.
    private boolean c(final m listener, final boolean prompt)
    {
        AdColonyVideoAd.this.g = listener;
        AdColonyVideoAd.this.h = prompt;

        if (d == null)
            e = AdColony.adManager().f();
        else
            e = AdColony.adManager().a(d);

        // The checks run left to right, and f is reassigned only once the slot exists and no video
        // is playing.
        if (!AdColony.h && e != null && !c && ((f = e.o()) != null) && f.f() && e.m())
        {
            // Whole seconds, so 1234567 ms gives "1234".
            i = "" + (System.currentTimeMillis() / 1000);
            // A value from 0 to 32767.
            j = "" + (int)(Math.random()*32768.0);
            ReportingManager.logVideoRequest(this);
            // Bumps the slot counter before the busy flag is set.
            e.a(e.l() + 1);
            c = true;
            ReportingManager.logVideoStart(this);
            final Activity activity = AdColony.activity();
            // Hands this ad to the video activity and resets its statics so values from an earlier
            // play are cleared.
            AdColonyVideo.a = this;
            AdColonyVideo.e = false;
            AdColonyVideo.d = 0;
            AdColonyVideo.b = 0;
            AdColonyVideo.c = 0;
            AdColonyVideo.g = false;
            // AdColony.g picks the overlay activity over the fullscreen one.
            if (AdColony.g)
                activity.startActivity(new Intent(activity, AdColonyOverlay.class));
            else
                activity.startActivity(new Intent(activity, AdColonyFullscreen.class));
            return true;
        }
        else
        {
            // A refused play still tells the listener; the busy flag of a playing video stays set.
            if (listener != null)
                listener.a(false);
            return false;
        }
    }

    final void a(boolean showResultDialog)
    {
        // Cleared first, so a new play can start even from inside the listener.
        c = false;

        if (showResultDialog && h)
        {
            e.e();
            if (AdColony.e)
            {
                // When the global flag stored by a(listener, show) is set, a message carrying this
                // ad is posted and the listener is not called here.
                AdColony.d.obtainMessage(0, AdColonyVideoAd.this).sendToTarget();
                return;
            }
        }

        // Otherwise the listener gets the same flag that was passed in; when h is false this is
        // always the path taken.
        if (g != null)
        {
            m listener = g;
            listener.a(showResultDialog);
        }
    }
}
