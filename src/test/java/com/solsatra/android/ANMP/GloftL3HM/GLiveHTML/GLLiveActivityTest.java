/*
 * Drives GLLiveActivity under Robolectric. The page URL is built from intent extras, device data
 * and statics, and the test covers the WebView client callbacks, the page's calls through
 * GLiveJavascriptInterface, the soft keyboard, back-key prompts and the gamepad cursor. Each test
 * starts Game and resets the static login fields, because those statics outlive a test; the
 * default Locale is restored afterwards. loadedUrl is a static that holds the last page opened, so
 * pageOf reads it straight after building an activity.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.solsatra.android.ANMP.GloftL3HM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftL3HM.Game;
import com.solsatra.android.ANMP.GloftL3HM.Waiting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GLLiveActivityTest {
	private final Locale locale = Locale.getDefault();

	@Before
	public void startGame() {
		Robolectric.buildActivity(Game.class).setup();
		// This ANDROID_ID goes through Encrypter.crypt into the page's udid parameter.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// the service is not here: a greeting that a test's page asks for goes nowhere
		GLLiveActivity.loginUrl = "http://127.0.0.1:1/ckecklogin.php?u=_USER_";
		GLLiveActivity.autoLogin = false;
		GLLiveActivity.username = "";
		GLLiveActivity.password = "";
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private static ActivityController<GLLiveActivity> open(Intent intent) {
		return Robolectric.buildActivity(GLLiveActivity.class, intent).setup();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String pageOf(Intent intent) {
		open(intent);
		// Reads the static rather than the WebView, so this works for whichever activity was just
		// built.
		return GLLiveActivity.loadedUrl;
	}

	@Test
	public void opensTheServicePage() {
		// A French default locale gives lg=FR and country=FR, and it gives the French loading and
		// error texts checked below.
		Locale.setDefault(Locale.FRANCE);
		GLLiveActivity activity = open(new Intent().putExtra("username", "Bob").putExtra("password", "pw")
				.putExtra("gginame", "123").putExtra("trophies", "1,2 3")).get();
		// The extras appear in a fixed order. The username and password are passed through
		// Encrypter.crypt, and "1,2 3" is URL-encoded as "1%2C2+3". Spaces are stripped from the
		// whole expected string, so device names from Build that contain spaces still match.
		String expected = ("https://livewebapp.example/glive3d/?udid=" + Encrypter.crypt("a1b2c3") + "&lg=FR&country=FR&d="
				+ Build.MANUFACTURER + "_" + Build.MODEL + "&f=" + Build.VERSION.RELEASE + "&apptype=_html5&GGI=123&game_ver=1.1.2&height="
				+ GLLiveActivity.screenHeight + "&width=" + GLLiveActivity.screenWidth + "&leftframe=yes&username="
				+ Encrypter.crypt("Bob") + "&password=" + Encrypter.crypt("pw")
				+ "&quicklogin=no&trophies=1%2C2+3&type=GOOGLEMP&enc=1").replace(" ", "");
		assertEquals(expected, GLLiveActivity.loadedUrl);
		assertEquals(expected, shadowOf(activity.webView).getLastLoadedUrl());
		// The WebView sits directly in rootLayout.
		assertSame(activity.rootLayout, activity.webView.getParent());
		assertTrue(Game.gliveListener.started);

		AlertDialog loading = (AlertDialog) Waiting.dialogAfter(null);
		assertEquals("Chargement...", shadowOf(loading).getMessage().toString());
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		// Finishing the page dismisses the loading dialog.
		client.onPageFinished(activity.webView, expected);
		assertFalse(loading.isShowing());

		// A network error shows a retry prompt. The page is switched to about:blank first so that
		// pressing retry visibly reloads loadedUrl; a second error, cancelled, finishes the
		// activity.
		client.onReceivedError(activity.webView, -2, "offline", expected);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Erreur réseau. Vérifiez votre connexion.", shadowOf(error).getMessage().toString());
		activity.webView.loadUrl("about:blank");
		press(error, AlertDialog.BUTTON_POSITIVE);
		assertEquals(GLLiveActivity.loadedUrl, shadowOf(activity.webView).getLastLoadedUrl());
		client.onReceivedError(activity.webView, -2, "offline", expected);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageOptionsAndWhatThePageTells() {
		// A username passed without a password adds neither parameter.
		String page = pageOf(new Intent().putExtra("username", "Bob"));
		assertFalse(page.contains("&username="));
		assertFalse(page.contains("&password="));
		// createaccount adds createaccount=yes&ismplogout=yes and suppresses scrollto. goto_page
		// maps mywall to scrollto=mywall and resetpassword to resetpassword=yes; any other value
		// adds nothing.
		page = pageOf(new Intent().putExtra("createaccount", true).putExtra("goto_page", "mywall"));
		assertTrue(page.contains("&createaccount=yes&ismplogout=yes"));
		assertFalse(page.contains("scrollto"));
		assertTrue(pageOf(new Intent().putExtra("goto_page", "mywall")).contains("&scrollto=mywall"));
		assertTrue(pageOf(new Intent().putExtra("goto_page", "resetpassword")).contains("&resetpassword=yes"));
		assertFalse(pageOf(new Intent().putExtra("goto_page", "elsewhere")).contains("scrollto"));
		assertTrue(pageOf(new Intent().putExtra("quicklogin", true)).contains("&quicklogin=yes"));

		// After setMPLogout the next page ends in ismplogout=yes just before enc=1.
		GLLiveActivity.setMPLogout();
		assertTrue(pageOf(new Intent()).endsWith("&ismplogout=yes&enc=1"));
		GLLiveActivity$GLiveJavascriptInterface js = new GLLiveActivity$GLiveJavascriptInterface(GLLiveActivity.instance);
		js.getPassword("pw");
		// The page's user name is stored in lower case, so "BoB" reads back as "bob".
		js.getUserName("BoB");
		assertEquals("bob", GLLiveActivity.getUsername());
		// without auto-login the flag stays
		assertTrue(pageOf(new Intent()).contains("&ismplogout=yes"));
		// Auto-login is turned on by "1", while "yes" turns it off, as checked at the end.
		js.getAutoLogin("1");
		assertTrue(GLLiveActivity.isAutoLogin());
		js.getUserName("bob");
		// getLoginPage("no") keeps the stored password, while "yes" clears both the username and
		// the password. After auto-login, a user name and that "yes", the next page no longer has
		// the logout flag.
		js.getLoginPage("no");
		assertEquals("pw", GLLiveActivity.getPassword());
		js.getLoginPage("yes");
		assertEquals("", GLLiveActivity.getUsername() + GLLiveActivity.getPassword());
		assertFalse(pageOf(new Intent()).contains("&ismplogout=yes"));
		js.getAutoLogin("yes");
		assertFalse(GLLiveActivity.isAutoLogin());
	}

	@Test
	public void keyboardSendsTheTextToThePage() {
		GLLiveActivity activity = open(new Intent()).get();
		GLLiveActivity$GLiveJavascriptInterface js = new GLLiveActivity$GLiveJavascriptInterface(activity);
		// ShowKeyboard places the keyboard container in rootLayout, filled with the given text.
		js.ShowKeyboard("bo", "username", "Name");
		GLLiveActivity$SoftKeyboard keyboard = activity.softKeyboard;
		assertSame(activity.rootLayout, keyboard.container.getParent());
		assertEquals("bo", keyboard.input.getText().toString());
		keyboard.input.setText("bo'b");
		// The editor's done action sends the text to the page as a javascript: call with the field
		// name. A single quote is escaped, so bo'b goes out as 'bo\'b', and the container is then
		// removed.
		keyboard.input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("javascript:setKeyboardText('username','bo\\'b')", shadowOf(activity.webView).getLastLoadedUrl());
		assertNull(keyboard.container.getParent());

		js.ShowKeyboard("", "password", "");
		keyboard.input.setText("pw");
		// The keyboard's button sends the text the same way as the done action and also removes
		// the container.
		keyboard.button.performClick();
		assertEquals("javascript:setKeyboardText('password','pw')", shadowOf(activity.webView).getLastLoadedUrl());
		assertNull(keyboard.container.getParent());
	}

	@Test
	public void leavingAsksFirstAndQuickLoginLogsOut() {
		GLLiveActivity activity = open(new Intent()).get();
		// The back key asks before leaving; cancelling only closes the prompt. Gamepad B gives the
		// same prompt, and confirming finishes the activity and clears isActive.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.onKeyUp(KeyEvent.KEYCODE_BUTTON_B, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B));
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertFalse(GLLiveActivity.isActive);

		GLLiveActivity quick = open(new Intent().putExtra("quicklogin", true)).get();
		CookieManager.getInstance().setCookie("livewebapp.example", "PHPSESSID=abc");
		// A quick-login "yes" from the page logs out. The session cookie is cleared and the
		// activity finishes, both later than the call, hence the wait.
		new GLLiveActivity$GLiveJavascriptInterface(quick).getQuickLogin("yes");
		Waiting.until("the logout", quick::isFinishing);
		assertFalse(String.valueOf(CookieManager.getInstance().getCookie("livewebapp.example")).contains("abc"));
	}

	@Test
	public void linksGoToTheirApps() {
		GLLiveActivity activity = open(new Intent()).get();
		WebViewClient client = shadowOf(activity.webView).getWebViewClient();
		// A vnd.youtube link is rewritten to a watch URL and opened outside the app, as is a link
		// to another host. Links on the service's own host return false and stay in the WebView.
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "vnd.youtube:abc"));
		assertEquals("http://www.youtube.com/watch?v=abc", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://news.example/a"));
		assertEquals("http://news.example/a", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://livewebapp.example/friends"));

		// A market link to this app's own package starts Game. A link to another package is stored
		// in appPackage and prompts first; confirming opens the market URL.
		client.shouldOverrideUrlLoading(activity.webView, "market://details?id=" + activity.getPackageName());
		assertEquals(Game.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		client.shouldOverrideUrlLoading(activity.webView, "market://details?id=com.example.other");
		assertEquals("com.example.other", activity.appPackage);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.example.other", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void gamepadMovesTheCursorAndTaps() {
		GLLiveActivity activity = open(new Intent()).get();
		// The cursor is added to the overlay after the activity is set up, so the test waits for
		// it.
		Waiting.until("the cursor", () -> activity.cursorImage != null);
		assertSame(activity.overlay, activity.cursorImage.getParent());
		assertTrue(activity.cursorImage.getDrawable() != null);
		List<Integer> seen = new ArrayList<>();
		// The listener records the touch actions the activity synthesizes on the WebView.
		activity.webView.setOnTouchListener((v, e) -> seen.add(e.getAction()));

		float y = activity.cursorImage.getY();
		// Each DPAD down press moves the cursor 10 pixels.
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		assertEquals(y + 10, activity.cursorImage.getY(), 0.01);
		activity.cursorImage.setY(GLLiveActivity.screenHeight);
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		// past the bottom edge the page scrolls instead
		assertEquals(GLLiveActivity.screenHeight, activity.cursorImage.getY(), 0.01);
		// Gamepad A taps at the cursor: the WebView sees ACTION_DOWN and then ACTION_UP.
		activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), seen);
	}

	@Test
	public void rotationReloadsThePage() {
		ActivityController<GLLiveActivity> controller = open(new Intent());
		Configuration config = new Configuration(controller.get().getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		// A portrait configuration reloads the page without popup=no, and landscape reloads it
		// with &popup=no. instance follows the controller's current activity.
		controller.configurationChange(config);
		assertFalse(GLLiveActivity.loadedUrl.contains("&popup=no"));
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		assertTrue(GLLiveActivity.loadedUrl.contains("&popup=no"));
		assertSame(controller.get(), GLLiveActivity.instance);
	}
}
