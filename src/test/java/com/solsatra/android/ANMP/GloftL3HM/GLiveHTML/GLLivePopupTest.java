package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftL3HM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftL3HM.Game;
import com.solsatra.android.ANMP.GloftL3HM.Waiting;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GLLivePopupTest {
	private HttpServer server;
	private String base;
	private String answer;
	private String query;
	private Game game;
	private RelativeLayout layout;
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
		Waiting.until("the popups of an earlier test", () -> !GLLiveActivity.messageQueue.running);
		Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean isImage = exchange.getRequestURI().getPath().endsWith(".png");
			if (!isImage)
				query = exchange.getRequestURI().getRawQuery();
			byte[] body = isImage ? png.toByteArray() : answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		GLLiveActivity.loadingTask = base + "/unlock.php?trophy=NUMTROPHY&identifier=UDID&GGI=GGI_GAME&username=_USER_&password=_PASS_";
		GLLiveActivity.loginUrl = base + "/ckecklogin.php?identifier=UDID&username=_USER_&password=_PASS_&GGI=GGI_GAME";
		GLLiveActivity.gginame = "777";
		GLLiveActivity.username = "bob";
		GLLiveActivity.password = "pw";
		GLLiveActivity.autoLogin = false;
		game = Robolectric.buildActivity(Game.class).setup().get();
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		layout = new RelativeLayout(game);
	}

	@After
	public void stopService() {
		server.stop(0);
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString().equals(text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	private String trophy(int trophyId) {
		result[0] = null;
		GLLiveActivity.popupTrophy(game, layout, trophyId, callback);
		return Waiting.forValue("the trophy callback", () -> result[0]);
	}

	@Test
	public void trophyIsToldToTheServiceAndShown() {
		answer = "{\"success\":true,\"message\":\"Trophy 7 unlocked\",\"icon\":\"" + base + "/i.png\",\"header\":\"" + base + "/h.png\"}";
		assertEquals("success 7", trophy(7));
		assertTrue(query, query.startsWith("trophy=7&identifier="));
		assertTrue(query, query.endsWith("&GGI=777&username=" + Encrypter.crypt("bob") + "&password=" + Encrypter.crypt("pw")));
		assertTrue(GLLiveActivity.existsInCache("GLIcon.png"));
		assertTrue(GLLiveActivity.existsInCache("GLHeader.png"));
		Waiting.until("the popup", () -> shows(layout, "Trophy 7 unlocked"));

		answer = "{\"success\":false,\"message\":\"Already unlocked\"}";
		assertEquals("failed 8: Already unlocked", trophy(8));
		GLLiveActivity.loadingTask = "http://127.0.0.1:1/unlock.php?trophy=NUMTROPHY";
		assertEquals("failed 9: no answer", trophy(9));
	}

	@Test
	public void welcomeGreetsTheUserAndQueuedPopupsWait() {
		answer = "{\"success\":true,\"message\":\"Welcome back, bob\"}";
		GLLiveActivity.popupWelcomeUser(game, layout);
		Waiting.until("the greeting", () -> shows(layout, "Welcome back, bob"));
		assertTrue(query, query.contains("&username=" + Encrypter.crypt("bob")));

		GLLiveActivity.messageQueue.addMessage(game, layout, "later", false, null, null);
		assertFalse(shows(layout, "later"));
		Waiting.until("the next popup", () -> shows(layout, "later"));
		assertFalse(shows(layout, "Welcome back, bob"));

		answer = "{\"success\":true,\"message\":\"Hello again\"}";
		GLLiveActivity activity = Robolectric.buildActivity(GLLiveActivity.class, new Intent()).setup().get();
		GLLiveActivity$GLiveJavascriptInterface js = new GLLiveActivity$GLiveJavascriptInterface(activity, (byte) 0);
		js.getAutoLogin("1");
		js.getUserName("Bob");
		Waiting.until("the auto-login greeting", () -> shows(activity.rootLayout, "Hello again"));
	}

	@Test
	public void cacheKeepsImages() {
		Bitmap image = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
		GLLiveActivity.saveToCache(image, "GLTest.png");
		Bitmap back = GLLiveActivity.readFromCache("GLTest.png");
		assertEquals(5, back.getWidth());
		assertEquals(3, back.getHeight());
		assertNull(GLLiveActivity.readFromCache("GLMissing.png"));
	}
}
