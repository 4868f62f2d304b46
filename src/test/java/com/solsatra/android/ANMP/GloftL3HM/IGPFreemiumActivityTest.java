/*
 * Robolectric tests for the freemium offer screen: each opens IGPFreemiumActivity with an intent
 * that carries language, orientation and game code, then inspects the static web view, layouts and
 * buttons the activity exposes. The tests call the web view's WebViewClient, WebChromeClient and
 * JavaScript bridge by hand in place of a real page. The retrieveItems test uses a real local HTTP
 * server and polls with Waiting.until, because the answer arrives from another thread.
 */
package com.solsatra.android.ANMP.GloftL3HM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebViewClient;

import com.solsatra.android.ANMP.GloftL3HM.GLUtils.Encrypter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IGPFreemiumActivityTest
{
    /**
     * Sets up a Game activity before every test, since the checks on Game.cr and Game.g below
     * expect a game to exist when the screen opens.
     */
    @Before
    public void startGame()
    {
        Robolectric.buildActivity(Game.class).setup();
    }

    private static ActivityController<IGPFreemiumActivity> open(int language, boolean portrait)
    {
        // The gamecode extra comes back as the from= field of the page query, and the language
        // number picks both the lg= code and the window drawable (1 gives FR and window_fr).
        Intent intent = new Intent().putExtra("language", language).putExtra("isPortrait", portrait).putExtra("gamecode", "ABCD");
        return Robolectric.buildActivity(IGPFreemiumActivity.class, intent).setup();
    }

    private static void touchUp(android.view.View view)
    {
        // Only an ACTION_UP at (0,0) is sent, with no DOWN before it, so the buttons must act on
        // the release alone.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void showsTheEncryptedPageWithWindowAndButtons()
    {
        IGPFreemiumActivity activity = open(1, false).get();
        // The device field is manufacturer and model joined by an underscore, with every space
        // removed, and the whole query goes through Encrypter.crypt into the data parameter.
        String query = "from=ABCD&country=" + Locale.getDefault().getCountry() + "&lg=FR&udid=GLOFT_EMU_001&ver=1.1.2&d="
                + (Build.MANUFACTURER + "_" + Build.MODEL).replace(" ", "") + "&f=" + Build.VERSION.RELEASE
                + "&game_ver=1.1.2&type=GOOGLEMP&rewards=1";
        assertEquals("https://ingameads.example/redir/freemium/hdfreemium.php?data=" + Encrypter.crypt(query) + "&enc=1&type=android",
                shadowOf(IGPFreemiumActivity.webView).getLastLoadedUrl());
        assertEquals(R.drawable.window_fr, shadowOf(IGPFreemiumActivity.backgroundLayout.getBackground()).getCreatedFromResId());
        assertSame(IGPFreemiumActivity.rootLayout, IGPFreemiumActivity.closeButton.getParent());
        assertSame(IGPFreemiumActivity.rootLayout, IGPFreemiumActivity.infoButton.getParent());
        assertTrue(Game.cr.covered);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void languagesOutOfRangeAndPortrait()
    {
        // Language 10 is expected to give index 7, while 12 falls back to 0; these two cases pin
        // the accepted range and the default.
        open(10, false);
        assertEquals(7, IGPFreemiumActivity.languageIndex);
        open(12, false);
        assertEquals(0, IGPFreemiumActivity.languageIndex);
        open(2, true);
        assertEquals(R.drawable.window_portrait_de, shadowOf(IGPFreemiumActivity.backgroundLayout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void closeButtonBackKeyAndPauseCloseTheScreen()
    {
        IGPFreemiumActivity activity = open(0, false).get();
        touchUp(IGPFreemiumActivity.closeButton);
        assertTrue(activity.isFinishing());

        activity = open(0, false).get();
        WebViewClient client = shadowOf(IGPFreemiumActivity.webView).getWebViewClient();
        // With two history entries, back on page b steps to a without closing; once a, the first
        // entry, has finished loading, back closes the screen instead.
        shadowOf(IGPFreemiumActivity.webView).pushEntryToHistory("http://a.example/");
        shadowOf(IGPFreemiumActivity.webView).pushEntryToHistory("http://b.example/");
        client.onPageFinished(IGPFreemiumActivity.webView, "http://b.example/");
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(IGPFreemiumActivity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        client.onPageFinished(IGPFreemiumActivity.webView, "http://a.example/");
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        // Cleared first so that the later assertTrue proves pausing the screen sets it.
        Game.g = false;
        ActivityController<IGPFreemiumActivity> controller = open(0, false);
        controller.pause();
        assertTrue(controller.get().isFinishing());
        assertTrue(Game.g);
        assertTrue(Game.cr.paused);
    }

    @Test
    public void infoButtonAndPageLinks()
    {
        IGPFreemiumActivity activity = open(0, false).get();
        touchUp(IGPFreemiumActivity.infoButton);
        assertEquals(IGPFreemiumActivity.gameInfoUrl, shadowOf(IGPFreemiumActivity.webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(IGPFreemiumActivity.webView).getWebViewClient();
        // market: and vnd.youtube: links are rewritten to http URLs and started as new activities;
        // other links load in the same web view, and signalBackUrl closes the screen.
        client.shouldOverrideUrlLoading(IGPFreemiumActivity.webView, "market://details?id=x");
        assertEquals("http://market.android.com/details?id=x", shadowOf(activity).getNextStartedActivity().getDataString());
        client.shouldOverrideUrlLoading(IGPFreemiumActivity.webView, "vnd.youtube:abc");
        assertEquals("http://www.youtube.com/watch?v=abc", shadowOf(activity).getNextStartedActivity().getDataString());
        client.shouldOverrideUrlLoading(IGPFreemiumActivity.webView, "http://other.example/page");
        assertEquals("http://other.example/page", shadowOf(IGPFreemiumActivity.webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(IGPFreemiumActivity.webView, IGPFreemiumActivity.signalBackUrl);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingTextShowsUntilTheEnd()
    {
        open(1, false);
        android.webkit.WebChromeClient chrome = shadowOf(IGPFreemiumActivity.webView).getWebChromeClient();
        // The child count taken before any progress is where the loading text is appended: at 30
        // percent a TextView with the French text appears at that index, and at 100 it is removed.
        int views = IGPFreemiumActivity.rootLayout.getChildCount();
        chrome.onProgressChanged(IGPFreemiumActivity.webView, 30);
        android.widget.TextView text = (android.widget.TextView) IGPFreemiumActivity.rootLayout.getChildAt(views);
        assertEquals("Chargement...", text.getText().toString());
        chrome.onProgressChanged(IGPFreemiumActivity.webView, 100);
        assertEquals(views, IGPFreemiumActivity.rootLayout.getChildCount());
    }

    @Test
    public void pageRewardsReachTheGetters() throws Exception
    {
        open(0, false);
        // Values the page sets through the interface registered as JSInterface are read back
        // through the activity's static getters.
        JavascriptBridge bridge = (JavascriptBridge) shadowOf(IGPFreemiumActivity.webView).getJavascriptInterface("JSInterface");
        bridge.setRewardsAvailable("gold:5");
        bridge.setRewardsUser("gold:2");
        assertEquals("gold:5", IGPFreemiumActivity.getRewardsAvailable());
        assertEquals("gold:2", IGPFreemiumActivity.getRewardsUser());
    }

    @Test
    public void retrieveItemsHandsTheAnswerToTheGame() throws Exception
    {
        // Port 0 lets the system choose a free port; the handler echoes the request's query, so
        // the answer proves the URL was passed through unchanged.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/items", exchange -> {
            byte[] body = ("items for " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try
        {
            // One-element arrays let the callback lambda, run on another thread, hand its results
            // back.
            String[] answer = new String[1];
            int[] country = { -1 };
            ItemsCallback callback = (c, response) -> { answer[0] = response; country[0] = c; };
            IGPFreemiumActivity.retrieveItems(3, "http://127.0.0.1:" + server.getAddress().getPort() + "/items?c=3", callback);
            Waiting.until("the items", () -> country[0] == 3);
            assertEquals("items for c=3", answer[0]);

            // Reset to a non-null value, so null afterwards shows the failed request on port 1,
            // where no server is started, was reported with a null answer.
            answer[0] = "";
            IGPFreemiumActivity.retrieveItems(4, "http://127.0.0.1:1/items?c=4", callback);
            Waiting.until("the failure", () -> country[0] == 4);
            assertNull(answer[0]);
        }
        finally
        {
            server.stop(0);
        }
    }
}
