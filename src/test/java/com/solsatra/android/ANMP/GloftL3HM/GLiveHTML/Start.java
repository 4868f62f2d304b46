/*
 * Runs the app's main flows in one Robolectric test and prints what each one produces. The flows
 * are a Facebook login and Graph request, a wall publish, the promotion page, the online-service
 * page, two trophy unlocks and an auto-login greeting, and an AdColony rewarded video. Each
 * FBAccessActivity call queues an action; the test builds the activity from the Intent the game
 * started and confirms its dialog. The trophy and login URLs are moved from the service host to
 * OnlineService, which runs only for that part.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyFullscreen;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.jirbo.adcolony.ah;
import com.jirbo.adcolony.t;
import com.jirbo.adcolony.u;
import com.solsatra.android.ANMP.GloftL3HM.FBAccessActivity;
import com.solsatra.android.ANMP.GloftL3HM.Game;
import com.solsatra.android.ANMP.GloftL3HM.IGPFreemiumActivity;
import com.solsatra.android.ANMP.GloftL3HM.Waiting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import services.OnlineService;

/**
 * The start: runs the app in its host (Robolectric), launching Game, then does the game's part.
 * mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    private static void confirm(Dialog dialog)
    {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the next step reads any
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception
    {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        Game.userName = "Player";
        // the host's device: Robolectric gives it no ANDROID_ID, a phone always has one
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1f00d3c0ffee42");

        FBAccessActivity.fbLogin();
        Robolectric.buildActivity(FBAccessActivity.class, Waiting.started(game)).setup();
        // Confirming the sign-in dialog should print state 2, the value FBAccessActivityTest
        // asserts after a confirmed login.
        confirm(Waiting.dialogAfter(null));
        System.out.println("Facebook login state: " + FBAccessActivity.fbGetState());

        FBAccessActivity.SendFaceBookGraph("me?fields=name");
        System.out.println("Graph answer: " + Waiting.forValue("the answer", () -> {
            String answer = FBAccessActivity.GetFBRespond();
            return answer.isEmpty() ? null : answer;
        }));

        // Both texts get "Player" in place of {USERNAME}.
        FBAccessActivity.PublishDialog("{USERNAME} plays", "Join {USERNAME}", "wall.png", "Play", "");
        Robolectric.buildActivity(FBAccessActivity.class, Waiting.started(game)).setup();
        AlertDialog publish = (AlertDialog) Waiting.dialogAfter(null);
        System.out.println("Publish dialog: " + shadowOf(publish).getMessage());
        confirm(publish);
        System.out.println("Publish result: " + Game.publishResult);

        Intent promotion = new Intent(game, IGPFreemiumActivity.class)
                .putExtra("language", 0).putExtra("isPortrait", false).putExtra("gamecode", "L3HM");
        // The promotion activity keeps its WebView in a static, so the page can be read without
        // keeping the activity.
        Robolectric.buildActivity(IGPFreemiumActivity.class, promotion).setup();
        System.out.println("Promotion page: " + shadowOf(IGPFreemiumActivity.webView).getLastLoadedUrl());

        Intent service = new Intent(game, GLLiveActivity.class)
                .putExtra("gginame", "50168").putExtra("username", "player").putExtra("password", "secret");
        GLLiveActivity live = Robolectric.buildActivity(GLLiveActivity.class, service).setup().get();
        System.out.println("Online-service page: " + shadowOf(live.webView).getLastLoadedUrl());

        // the run's setting: the service's scripts are the stand-in's, on this machine
        String host = "https://livewebapp.example", scripts = OnlineService.start();
        // Only the host prefix is replaced, so the paths and placeholders of each template stay as
        // they are.
        GLLiveActivity.trophyUrl = GLLiveActivity.trophyUrl.replace(host, scripts);
        GLLiveActivity.loginUrl = GLLiveActivity.loginUrl.replace(host, scripts);
        String[] outcome = new String[1];
        GLLiveActivity$NotifyTrophyInterface notify = new GLLiveActivity$NotifyTrophyInterface()
        {
            public void onTrophyNotifySuccess(Activity activity, int trophyId)
            {
                outcome[0] = "trophy " + trophyId + " unlocked";
            }

            public void onTrophyNotifyFailed(Activity activity, int trophyId, String desc)
            {
                outcome[0] = "trophy " + trophyId + " failed: " + desc;
            }
        };
        // The first pass unlocks trophy 12 and shows a popup. The second pass asks for the same
        // trophy for the same user, so only the outcome is printed.
        for (int i = 0; i < 2; i++)
        {
            outcome[0] = null;
            GLLiveActivity.popupTrophy(live, live.rootLayout, 12, notify);
            System.out.println("Game told: " + Waiting.forValue("the trophy's outcome", () -> outcome[0]));
            if (i == 0)
                System.out.println("Popup: " + Waiting.forValue("the popup", () -> Waiting.shownText(live.rootLayout)));
        }
        // the page logs the user in automatically
        GLLiveActivity$GLiveJavascriptInterface page = new GLLiveActivity$GLiveJavascriptInterface(live);
        // Auto-login has to be on before the user name arrives for the greeting to follow. The
        // greeting waits until the trophy popup is gone, since popups show one at a time.
        page.getAutoLogin("1");
        page.getPassword("secret");
        page.getUserName("player");
        Waiting.until("the trophy's popup to go", () -> Waiting.shownText(live.rootLayout) == null);
        System.out.println("Popup: " + Waiting.forValue("the greeting", () -> Waiting.shownText(live.rootLayout)));
        OnlineService.stop();

        AdColony.configure(game, new u("vz1", true, "coins", 5, 0, new t(true, new ah())));
        boolean[] ended = new boolean[1];
        // a returns true when the video starts. The listener runs once the fullscreen activity
        // built below has played it.
        System.out.println("Ad video started: " + new AdColonyVideoAd().a(played -> {
            ended[0] = true;
            System.out.println("Ad video ended, played: " + played);
        }, false));
        Robolectric.buildActivity(AdColonyFullscreen.class, shadowOf(game).getNextStartedActivity()).setup();
        Waiting.until("the ad's end", () -> ended[0]);
    }
}
