/*
 * Exercises FBAccessActivity's static calls the way the game makes them. Each call queues an
 * action and makes the game start FBAccessActivity; the test builds that activity from the started
 * Intent and answers its dialog. fbGetState reads 1 while the sign-in dialog is up, 2 after
 * confirming, 3 after cancelling and 0 after logout. Graph answers arrive later, so they are
 * polled until GetFBRespond or GetFBRespondError is non-empty, and a read leaves that slot empty.
 * Publish tests parse the dialog's message as a URL, then check its query parameters and
 * Game.publishResult.
 */
package com.solsatra.android.ANMP.GloftL3HM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FBAccessActivityTest
{
    private Game game;

    @Before
    public void startGame()
    {
        // the statics outlive a test: close what an earlier one left up
        FBAccessActivity.returnToGame();
        game = Robolectric.buildActivity(Game.class).setup().get();
        // userName replaces {USERNAME} in wall posts, while friend requests use loginName, as in
        // "msg Alice". publishResult starts at -1 so a test can see the 0 or 1 written later.
        Game.userName = "Bob";
        Game.loginName = "Alice";
        Game.publishResult = -1;
    }

    /** The game's call brings up FBAccessActivity, which runs the queued action. */
    private FBAccessActivity bringUp()
    {
        // Waiting.started returns the Intent the game launched, and the assert confirms that it
        // targets FBAccessActivity.
        Intent intent = Waiting.started(game);
        assertEquals(FBAccessActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FBAccessActivity.class, intent).setup().get();
    }

    private static void press(Dialog dialog, int button)
    {
        ((AlertDialog) dialog).getButton(button).performClick();
        // The click's dismissal can run later than the click itself, so the helper waits until the
        // dialog is no longer showing.
        Waiting.until("the dialog to go", () -> !dialog.isShowing());
    }

    private static String url(Dialog dialog)
    {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    private FBAccessActivity logIn()
    {
        FBAccessActivity.fbLogin();
        FBAccessActivity activity = bringUp();
        // dialogAfter(null) waits for the first dialog. Passing an earlier dialog instead waits
        // for a different one.
        Dialog signIn = Waiting.dialogAfter(null);
        assertEquals(1, FBAccessActivity.fbGetState());
        press(signIn, AlertDialog.BUTTON_POSITIVE);
        return activity;
    }

    private static String graph(String request)
    {
        FBAccessActivity.SendFaceBookGraph(request);
        return Waiting.forValue("the Graph answer", () -> {
            String answer = FBAccessActivity.GetFBRespond();
            // An empty string means no answer yet. Returning null keeps Waiting polling.
            return answer.isEmpty() ? null : answer;
        });
    }

    @Test
    public void logInAskTheGraphAndLogOut() throws Exception
    {
        FBAccessActivity activity = logIn();
        assertEquals(2, FBAccessActivity.fbGetState());
        // After a confirmed login the activity finishes, which hands control back to the game.
        assertTrue(activity.isFinishing());

        // The answer echoes the request split into a path and parameters: "me/feed?limit=5&x=y"
        // gives the path me/feed with limit 5 and x y.
        JSONObject answer = new JSONObject(graph("me/feed?limit=5&x=y"));
        assertEquals("me/feed", answer.getString("path"));
        assertEquals("5", answer.getJSONObject("params").getString("limit"));
        assertEquals("y", answer.getJSONObject("params").getString("x"));
        assertEquals("", FBAccessActivity.GetFBRespond());

        FBAccessActivity.fbLogout();
        // Logout also needs the activity brought up from the game's Intent, and it is complete
        // once that activity finishes.
        Waiting.until("the logout", bringUp()::isFinishing);
        assertEquals(0, FBAccessActivity.fbGetState());

        // Once logged out, a Graph request ends in an error that mentions the access token.
        // Reading it empties both the error slot and the answer slot.
        FBAccessActivity.SendFaceBookGraph("me");
        String error = Waiting.forValue("the Graph error", () -> {
            String text = FBAccessActivity.GetFBRespondError();
            return text.isEmpty() ? null : text;
        });
        assertTrue(error, error.contains("access token"));
        assertEquals("", FBAccessActivity.GetFBRespondError());
        assertEquals("", FBAccessActivity.GetFBRespond());
    }

    @Test
    public void cancelledLogInIsState3()
    {
        FBAccessActivity.fbLogin();
        FBAccessActivity activity = bringUp();
        press(Waiting.dialogAfter(null), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, FBAccessActivity.fbGetState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void publishToTheWallReachesTheGame() throws Exception
    {
        logIn();
        // Returns 1 when the publish is queued. The name and the description get Game.userName in
        // place of {USERNAME}, and the image name is appended to WALL_URL_PREFIX.
        assertEquals(1, FBAccessActivity.PublishDialog("Hi {USERNAME}", "msg {USERNAME}", "img.png", "Play", ""));
        FBAccessActivity activity = bringUp();
        Dialog dialog = Waiting.dialogAfter(null);
        Uri url = Uri.parse(url(dialog));
        assertTrue(url.getPath().endsWith("stream.publish"));
        JSONObject attachment = new JSONObject(url.getQueryParameter("attachment"));
        assertEquals("Hi Bob", attachment.getString("name"));
        assertEquals("msg Bob", attachment.getString("description"));
        assertEquals(FBAccessActivity.WALL_URL_PREFIX + "img.png",
                attachment.getJSONArray("media").getJSONObject(0).getString("src"));
        // action_links holds a one-element JSON array, and the regex strips its outer brackets so
        // the single object can be parsed.
        JSONObject link = new JSONObject(url.getQueryParameter("action_links").replaceAll("^\\[|\\]$", ""));
        assertEquals("Play", link.getString("text"));
        assertEquals(FBAccessActivity.APP_LINK_URL, link.getString("href"));
        // Confirming sets publishResult to 1 and finishes the activity.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, Game.publishResult);
        assertTrue(activity.isFinishing());

        // With empty link text the URL has no action_links parameter at all, and cancelling writes
        // 0 to publishResult.
        FBAccessActivity.PublishDialog("Hi", "msg", "", "", "");
        bringUp();
        // Passing the earlier dialog makes the wait skip the one just closed.
        dialog = Waiting.dialogAfter(dialog);
        assertNull(Uri.parse(url(dialog)).getQueryParameter("action_links"));
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, Game.publishResult);
    }

    @Test
    public void publishToAFriendSendsARequest()
    {
        // A non-empty last argument turns the publish into an apprequests dialog addressed to that
        // id. Its message uses loginName rather than userName.
        FBAccessActivity.PublishDialog("Hi {USERNAME}", "msg {USERNAME}", "", "", "friend42");
        bringUp();
        Uri url = Uri.parse(url(Waiting.dialogAfter(null)));
        assertTrue(url.getPath().endsWith("apprequests"));
        assertEquals("friend42", url.getQueryParameter("to"));
        assertEquals("msg Alice", url.getQueryParameter("message"));
    }

    @Test
    public void likeBoxIsSizedFromTheRenderer()
    {
        // Each size is the renderer's size minus a margin in dp, rounded. At density 1.5, 20 * 1.5
        // + 0.5 = 30.5 truncates to 30, so the width would be 470.
        GameRenderer.screenWidth = 500;
        GameRenderer.screenHeight = 300;
        float density = game.getResources().getDisplayMetrics().density;
        FBAccessActivity.PublishDialog("likeAppDialog", "", "", "", "");
        bringUp();
        Uri url = Uri.parse(url(Waiting.dialogAfter(null)));
        assertEquals("/plugins/likebox.php", url.getPath());
        assertEquals(String.valueOf(500 - (int) (20 * density + 0.5f)), url.getQueryParameter("width"));
        assertEquals(String.valueOf(300 - (int) (60 * density + 0.5f)), url.getQueryParameter("height"));
        // The like box sets publishResult to 1 without any button being pressed.
        assertEquals(1, Game.publishResult);
    }

    @Test
    public void nullNameIsRefused()
    {
        // pendingAction is cleared first so the asserts show that a null name returns 0, queues
        // nothing and starts no activity.
        FBAccessActivity.pendingAction = 0;
        assertEquals(0, FBAccessActivity.PublishDialog(null, "m", "i", "t", ""));
        assertEquals(0, FBAccessActivity.pendingAction);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void queuedActionRestartsOnResume()
    {
        // The activity is built with no queued action, and the login is queued only afterwards.
        // Pausing, regaining focus and resuming then sends the queued login, which brings up the
        // sign-in dialog.
        ActivityController<FBAccessActivity> controller =
                Robolectric.buildActivity(FBAccessActivity.class).setup();
        FBAccessActivity.pendingAction = FBAccessActivity.ACTION_LOGIN;
        controller.pause();
        controller.get().onWindowFocusChanged(true);
        controller.resume();
        press(Waiting.dialogAfter(null), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, FBAccessActivity.fbGetState());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void graphStringsSplitIntoPathAndParameters()
    {
        // A string with no '?' is all path, with null tokens and an empty Bundle. "me?flag", which
        // has no '=', also gives null tokens.
        assertEquals("me", FBAccessActivity.getMainStringofGraphString("me"));
        assertNull(FBAccessActivity.getTokensofGraphString("me"));
        assertTrue(FBAccessActivity.getParamofGraphString("me").isEmpty());
        assertNull(FBAccessActivity.getTokensofGraphString("me?flag"));

        assertEquals("me/feed", FBAccessActivity.getMainStringofGraphString("me/feed?a=1&b=2&c=3"));
        // The tokens keep each '=' and '&' as a separate entry. The Bundle pairs only keys with
        // their values and never stores '&' as a key.
        assertEquals("[a, =, 1, &, b, =, 2, &, c, =, 3]",
                java.util.Arrays.toString(FBAccessActivity.getTokensofGraphString("me/feed?a=1&b=2&c=3")));
        Bundle params = FBAccessActivity.getParamofGraphString("me/feed?a=1&b=2&c=3");
        assertEquals(3, params.size());
        assertEquals("1", params.getString("a"));
        assertEquals("3", params.getString("c"));
        assertFalse(params.containsKey("&"));
        // an empty value or a trailing separator leaves an empty token
        assertEquals("", FBAccessActivity.getParamofGraphString("me?a=1&b=&").getString("b"));
    }
}
