/*
 * Tests the popups GLLiveActivity draws into a game RelativeLayout: trophy unlocks reported to an
 * online service, the welcome greeting, and the bitmap cache. Setup waits for an earlier test's
 * message queue to stop, starts OnlineService and points trophyUrl and loginUrl at it. The
 * templates carry placeholders such as NUMTROPHY, UDID and _USER_ for the user and device data.
 * The callback writes one string into result, which trophy clears and then polls.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftL3HM.Game;
import com.solsatra.android.ANMP.GloftL3HM.Waiting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import services.OnlineService;

@RunWith(RobolectricTestRunner.class)
public class GLLivePopupTest {
	private Game game;
	private RelativeLayout layout;
	/**
	 * A one-element array lets the anonymous callback assign the outcome that the test reads.
	 */
	private final String[] result = new String[1];

	private final GLLiveActivity$NotifyTrophyInterface callback = new GLLiveActivity$NotifyTrophyInterface() {
		public void onTrophyNotifySuccess(Activity activity, int trophyId) {
			result[0] = "success " + trophyId;
		}

		public void onTrophyNotifyFailed(Activity activity, int trophyId, String desc) {
			result[0] = "failed " + trophyId + ": " + desc;
		}
	};

	@Before
	public void startServiceAndGame() throws Exception {
		// Popups still queued from an earlier test would otherwise be found before this test's own
		// popups.
		Waiting.until("the popups of an earlier test", () -> !GLLiveActivity.messageQueue.running);
		String base = OnlineService.start();
		GLLiveActivity.trophyUrl = base + "/scripts/unlock.php?trophy=NUMTROPHY&identifier=UDID&GGI=GGI_GAME&username=_USER_&password=_PASS_";
		GLLiveActivity.loginUrl = base + "/scripts/ckecklogin.php?identifier=UDID&username=_USER_&password=_PASS_&GGI=GGI_GAME";
		GLLiveActivity.username = "bob";
		GLLiveActivity.password = "pw";
		GLLiveActivity.autoLogin = false;
		game = Robolectric.buildActivity(Game.class).setup().get();
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		layout = new RelativeLayout(game);
	}

	@After
	public void stopService() {
		OnlineService.stop();
	}

	private String trophy(int trophyId) {
		result[0] = null;
		GLLiveActivity.popupTrophy(game, layout, trophyId, callback);
		return Waiting.forValue("the trophy callback", () -> result[0]);
	}

	@Test
	public void trophyIsToldToTheServiceAndShown() {
		// The first unlock succeeds and leaves the icon and header images cached. The popup's text
		// contains the trophy number.
		assertEquals("success 7", trophy(7));
		assertTrue(GLLiveActivity.existsInCache("GLIcon.png"));
		assertTrue(GLLiveActivity.existsInCache("GLHeader.png"));
		assertTrue(Waiting.forValue("the popup", () -> Waiting.shownText(layout)).contains("7"));

		// Unlocking the same trophy again for the same user fails, with the service's description
		// after "failed 7: ".
		assertTrue(trophy(7).startsWith("failed 7: "));
		// the service keeps trophies per user: the template carries the user
		GLLiveActivity.username = "ann";
		assertEquals("success 7", trophy(7));
		// Port 1 on the loopback address gives no response, which reaches the callback as "no
		// answer".
		GLLiveActivity.trophyUrl = "http://127.0.0.1:1/unlock.php?trophy=NUMTROPHY";
		assertEquals("failed 9: no answer", trophy(9));
	}

	@Test
	public void welcomeGreetsTheUserAndQueuedPopupsWait() {
		GLLiveActivity.popupWelcomeUser(game, layout);
		String greeting = Waiting.forValue("the greeting", () -> Waiting.shownText(layout));

		// A message added while the greeting is up waits for it to go, and it is shown afterwards.
		GLLiveActivity.messageQueue.addMessage(game, layout, "later", false, null, null);
		assertEquals(greeting, Waiting.shownText(layout));
		// the greeting, added first, is found first while it is up
		Waiting.until("the next popup", () -> "later".equals(Waiting.shownText(layout)));

		GLLiveActivity activity = Robolectric.buildActivity(GLLiveActivity.class, new Intent()).setup().get();
		GLLiveActivity$GLiveJavascriptInterface js = new GLLiveActivity$GLiveJavascriptInterface(activity);
		// With auto-login on, the page's user name makes the activity show the same greeting in
		// its own rootLayout.
		js.getAutoLogin("1");
		js.getUserName("Bob");
		assertEquals(greeting, Waiting.forValue("the auto-login greeting", () -> Waiting.shownText(activity.rootLayout)));
	}

	@Test
	public void cacheKeepsImages() {
		Bitmap image = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
		// A saved bitmap reads back with its 5 by 3 size. A name that was never saved reads back
		// as null.
		GLLiveActivity.saveToCache(image, "GLTest.png");
		Bitmap back = GLLiveActivity.readFromCache("GLTest.png");
		assertEquals(5, back.getWidth());
		assertEquals(3, back.getHeight());
		assertNull(GLLiveActivity.readFromCache("GLMissing.png"));
	}
}
