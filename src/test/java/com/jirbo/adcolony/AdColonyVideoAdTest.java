/*
 * Drives AdColonyVideoAd's play call in Robolectric against one configured zone. It checks four
 * things: which activity the game starts, what reaches the caller's listener, the tracking URLs
 * recorded by ReportingManager, and the counters the zone reports. Each test starts from a fresh
 * Game, an empty trackingUrls list and AdColony.g set to false. An accepted call returns true and
 * starts a fullscreen activity, which the test builds from that Intent and then runs to its end. A
 * refused call returns false and hands false to the listener at once.
 */
package com.jirbo.adcolony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.solsatra.android.ANMP.GloftL3HM.Game;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdColonyVideoAdTest
{
    private Game game;
    private u zone;
    private final List<Boolean> told = new ArrayList<Boolean>();
    /**
     * Records every value handed to the listener in order, so a test can compare the whole
     * sequence, such as four refusals followed by one finished play.
     */
    private final m listener = played -> told.add(played);

    @Before
    public void configure()
    {
        game = Robolectric.buildActivity(Game.class).setup().get();
        ReportingManager.trackingUrls.clear();
        // The result-dialog test sets this static flag to true, and it would otherwise carry over
        // into the next test.
        AdColony.g = false;
        // Both tracking templates hold timestamp and random placeholders, so the played test can
        // check that the sent URLs carry digits in their place.
        zone = new u("vz1", true, "coins", 5, 0, new t(true, new ah()
                .a("start", "http://track.example/s?ts=[ADCOLONY_TIMESTAMP]&r=[ADCOLONY_RAND]")
                .a("complete", "http://track.example/c?ts=[ADCOLONY_TIMESTAMP]&r=[ADCOLONY_RAND]")));
        AdColony.configure(game, zone);
    }

    private void play(Intent started)
    {
        // Building the activity from the Intent the game started lets the video run. Idling the
        // main looper then runs the posted end-of-play work, so the listener and the tracking
        // calls have happened before the asserts.
        Robolectric.buildActivity(AdColonyFullscreen.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheDefaultZoneAndTellsTheListener()
    {
        assertTrue(new AdColonyVideoAd().a(listener, false));
        assertEquals(1, zone.l());
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(AdColonyFullscreen.class.getName(), started.getComponent().getClassName());
        assertTrue(told.isEmpty());

        play(started);
        // The start URL comes first and the complete URL second. The complete URL equals the start
        // URL with only its path swapped, which shows that both used the same timestamp and random
        // value.
        assertEquals(2, ReportingManager.trackingUrls.size());
        String start = ReportingManager.trackingUrls.get(0);
        assertTrue(start, start.matches("http://track.example/s\\?ts=\\d+&r=\\d+"));
        assertEquals(start.replace("/s?", "/c?"), ReportingManager.trackingUrls.get(1));
        // The listener hears true only once the video has ended, not when play is called.
        assertEquals(List.of(true), told);
        assertEquals(1, zone.i());
    }

    @Test
    public void resultDialogInsteadOfTheListener()
    {
        // With g true and a second argument of true, the game starts AdColonyOverlay instead. The
        // end shows a dialog built from the zone's amount and name, "5 coins.", and the listener
        // gets nothing.
        AdColony.g = true;
        assertTrue(new AdColonyVideoAd().a(listener, true));
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(AdColonyOverlay.class.getName(), started.getComponent().getClassName());
        play(started);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("5 coins.", shadowOf(dialog).getMessage().toString());
        assertTrue(told.isEmpty());
    }

    @Test
    public void refusedPlaysTellTheListener()
    {
        assertTrue(new AdColonyVideoAd().a(listener, false));
        // A second call while the first video is still waiting to play is refused and tells the
        // listener false.
        assertFalse(new AdColonyVideoAd().a(listener, false));
        assertEquals(List.of(false), told);

        // A zone configured with false as its second argument is refused, and so is a
        // configuration with no zones at all.
        AdColony.configure(game, new u("vz2", false, "coins", 5, 0, new t(true, new ah())));
        assertFalse(new AdColonyVideoAd().a(listener, false));
        AdColony.configure(game);
        assertFalse(new AdColonyVideoAd().a(listener, false));
        // refusals leave the first video playing
        AdColony.configure(game, zone);
        assertFalse(new AdColonyVideoAd().a(listener, false));
        assertEquals(1, zone.l());
        assertEquals(List.of(false, false, false, false), told);
        // only the first play started a video
        Intent started = shadowOf(game).getNextStartedActivity();
        assertNull(shadowOf(game).getNextStartedActivity());
        play(started);
        // The finished video's true is appended after the four refusals.
        assertEquals(List.of(false, false, false, false, true), told);
    }
}
