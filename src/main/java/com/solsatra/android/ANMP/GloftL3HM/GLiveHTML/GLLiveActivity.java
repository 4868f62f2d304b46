/*
 * Hosts the online service page inside the game. It builds a long query URL from the locale,
 * device, credentials and trophies, loads it through UI-thread tasks, and routes gamepad, D-pad
 * and key input to an on-screen cursor and the WebView. Static fields hold the current instance,
 * the login data and string tables indexed by pageIndex, so helpers and JavaScript callbacks reach
 * the activity without a reference. onCreate reads the intent extras, chooses the first page, then
 * starts background auto-login and startup tasks. Logout, popups and trophy notices run on their
 * own threads.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftL3HM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftL3HM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftL3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftL3HM.Game;
import com.solsatra.android.ANMP.GloftL3HM.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public class GLLiveActivity extends Activity {
	/**
	 * Refreshed in onCreate and onConfigurationChanged. These values are sent in the page URL and
	 * bound the cursor's movement.
	 */
	static int screenWidth;
	static int screenHeight;
	
	/**
	 * These values are compared with pageState in onConfigurationChanged to decide whether a
	 * rotation hides the keyboard and reloads the page.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_LOGIN = 1;
	private static final int STATE_POPUP = 2;
	public static final String PREFS_NAME = "GLPrefsFile";
	static Bitmap popupIcon = null;
	static Bitmap popupHeader = null;
	/**
	 * This is only a starting value; onCreate replaces it with 60 dp in pixels, so a density of
	 * 2.0 gives 120.
	 */
	static int popupIconSize = 70;

	/**
	 * Holds the most recently created or resumed activity. onCreate finishes any older one, and
	 * the static helpers post UI work through this field.
	 */
	static GLLiveActivity instance = null;
	static String loadedUrl = "";
	/**
	 * The uppercase tokens are placeholders that loadPage replaces with String.replace, which
	 * replaces every occurrence of each token.
	 */
	private static String baseUrl = "https://livewebapp.example/glive3d/?udid=UDID&lg=LANG&country=COUNTRY&d=DEVICE_ANDROID&f=FIRMWARE_ANDROID&apptype=_html5&GGI=GGI_GAME&game_ver=GAMEVERSION&height=HEIGHT&width=WIDTH&leftframe=yes";
	static String settingsUrl = "https://livewebapp.example/scripts/settings.php?udid=UDID&lg=LANG&d=DEVICE_ANDROID&f=FIRMWARE_ANDROID&version=1.0.1";
	/**
	 * _USER_ and _PASS_ mark the credential slots in these templates, alongside the same device
	 * and language tokens.
	 */
	static String loginUrl = "https://livewebapp.example/scripts/ckecklogin.php?identifier=UDID&lg=LANG&version=1.0.1&username=_USER_&password=_PASS_&GGI=GGI_GAME";
	static String trophyUrl = "https://livewebapp.example/scripts/unlock.php?trophy=NUMTROPHY&identifier=UDID&lg=LANG&d=DEVICE_ANDROID&f=FIRMWARE_ANDROID&GGI=GGI_GAME&igp_code=GLIA&game_ver=GAMEVERSION&username=_USER_&password=_PASS_";
	/**
	 * Index into LANG_CODES and into every string table below. All of them list languages in the
	 * same order, so 3 selects the IT entry of each.
	 */
	static int pageIndex = 0;
	static String gginame = "";
	static String gameVersion = "1.1.2";
	static String username = "";
	static String password = "";
	static boolean autoLogin = false;
	static String userId = "";
	private static String trophies = "";
	/**
	 * One shared queue for the whole process, so popups from any activity are shown one after
	 * another.
	 */
	static GLLiveActivity$cMessageQueueThread messageQueue = new GLLiveActivity$cMessageQueueThread();
	static boolean ready = true;
	
	private static boolean quickLogin = false;
	GLiveLayout rootLayout;
	WebView webView = null;
	PopupState popupState = null;
	GLLiveActivity$SoftKeyboard softKeyboard;
	/**
	 * showExitDialog compares the running package name with this value to choose between the two
	 * confirmation texts.
	 */
	private String legacyPackage = "com.solsatra.android.GLiveHTML";
	/**
	 * When this is empty, a failed launchPackage shows no install prompt.
	 */
	String appPackage = "";
	String pendingText = "";
	boolean flagF = false;
	private boolean inBackground = false;
	boolean flagH = false;
	/**
	 * Holds one of the STATE_ values; onConfigurationChanged reads it.
	 */
	int pageState = 0;
	// 0 = landscape, 1 = portrait
	private int orientation = 0;
	AbsoluteLayout overlay = null;
	/**
	 * The D-pad keys move this image in 10 px steps, and simulateTap taps at its centre.
	 */
	ImageView cursorImage = null;
	InputDevice inputDevice = null;
	/**
	 * Stored from each generic motion event; only the trigger axes, read as locals, cause an
	 * action in this class.
	 */
	float hatX = 0.0f;
	float hatY = 0.0f;
	float leftStickX = 0.0f;
	float leftStickY = 0.0f;
	float rightStickX = 0.0f;
	float rightStickY = 0.0f;
	
	private Display display;
	
	/**
	 * Order must match the string tables. Locales whose language code differs from an entry, such
	 * as es for SP, are mapped by the fallback in loadPage.
	 */
	private static String[] LANG_CODES = {
		"EN",
		"FR",
		"DE",
		"IT",
		"SP",
		"JP",
		"KR",
		"CN",
		"BR",
		"RU",
		"ZT" };
		
	// translated strings
	static int[] loadingStrings = {
		R.string.GLIVE_EMBED_LOADING_EN, 
		R.string.GLIVE_EMBED_LOADING_FR, 
		R.string.GLIVE_EMBED_LOADING_DE, 
		R.string.GLIVE_EMBED_LOADING_IT, 
		R.string.GLIVE_EMBED_LOADING_SP, 
		R.string.GLIVE_EMBED_LOADING_JP, 
		R.string.GLIVE_EMBED_LOADING_KR, 
		R.string.GLIVE_EMBED_LOADING_CN, 
		R.string.GLIVE_EMBED_LOADING_BR, 
		R.string.GLIVE_EMBED_LOADING_RU, 
		R.string.GLIVE_EMBED_LOADING_ZT };
	static int[] netErrorStrings = {
		R.string.GLIVE_EMBED_NET_ERROR_EN, 
		R.string.GLIVE_EMBED_NET_ERROR_FR, 
		R.string.GLIVE_EMBED_NET_ERROR_DE, 
		R.string.GLIVE_EMBED_NET_ERROR_IT, 
		R.string.GLIVE_EMBED_NET_ERROR_SP, 
		R.string.GLIVE_EMBED_NET_ERROR_JP, 
		R.string.GLIVE_EMBED_NET_ERROR_KR, 
		R.string.GLIVE_EMBED_NET_ERROR_CN, 
		R.string.GLIVE_EMBED_NET_ERROR_BR, 
		R.string.GLIVE_EMBED_NET_ERROR_RU, 
		R.string.GLIVE_EMBED_NET_ERROR_ZT };
	static int[] yesStrings = { 
		R.string.GLIVE_EMBED_YES_EN, 
		R.string.GLIVE_EMBED_YES_FR, 
		R.string.GLIVE_EMBED_YES_DE, 
		R.string.GLIVE_EMBED_YES_IT, 
		R.string.GLIVE_EMBED_YES_SP, 
		R.string.GLIVE_EMBED_YES_JP, 
		R.string.GLIVE_EMBED_YES_KR, 
		R.string.GLIVE_EMBED_YES_CN, 
		R.string.GLIVE_EMBED_YES_BR, 
		R.string.GLIVE_EMBED_YES_RU, 
		R.string.GLIVE_EMBED_YES_ZT };
	static int[] noStrings = { 
		R.string.GLIVE_EMBED_NO_EN, 
		R.string.GLIVE_EMBED_NO_FR, 
		R.string.GLIVE_EMBED_NO_DE, 
		R.string.GLIVE_EMBED_NO_IT, 
		R.string.GLIVE_EMBED_NO_SP, 
		R.string.GLIVE_EMBED_NO_JP, 
		R.string.GLIVE_EMBED_NO_KR, 
		R.string.GLIVE_EMBED_NO_CN, 
		R.string.GLIVE_EMBED_NO_BR, 
		R.string.GLIVE_EMBED_NO_RU, 
		R.string.GLIVE_EMBED_NO_ZT };
	private static int[] buyOkStrings = { 
		R.string.GLIVE_EMBED_BUY_OK_EN, 
		R.string.GLIVE_EMBED_BUY_OK_FR, 
		R.string.GLIVE_EMBED_BUY_OK_DE, 
		R.string.GLIVE_EMBED_BUY_OK_IT, 
		R.string.GLIVE_EMBED_BUY_OK_SP, 
		R.string.GLIVE_EMBED_BUY_OK_JP, 
		R.string.GLIVE_EMBED_BUY_OK_KR, 
		R.string.GLIVE_EMBED_BUY_OK_CN, 
		R.string.GLIVE_EMBED_BUY_OK_BR, 
		R.string.GLIVE_EMBED_BUY_OK_RU, 
		R.string.GLIVE_EMBED_BUY_OK_ZT };
	private static int[] buyFailStrings = { 
		R.string.GLIVE_EMBED_BUY_FAIL_EN, 
		R.string.GLIVE_EMBED_BUY_FAIL_FR, 
		R.string.GLIVE_EMBED_BUY_FAIL_DE, 
		R.string.GLIVE_EMBED_BUY_FAIL_IT, 
		R.string.GLIVE_EMBED_BUY_FAIL_SP, 
		R.string.GLIVE_EMBED_BUY_FAIL_JP, 
		R.string.GLIVE_EMBED_BUY_FAIL_KR, 
		R.string.GLIVE_EMBED_BUY_FAIL_CN, 
		R.string.GLIVE_EMBED_BUY_FAIL_BR, 
		R.string.GLIVE_EMBED_BUY_FAIL_RU, 
		R.string.GLIVE_EMBED_BUY_FAIL_ZT };
	private static int[] okStrings = { 
		R.string.GLIVE_EMBED_OK_EN, 
		R.string.GLIVE_EMBED_OK_FR, 
		R.string.GLIVE_EMBED_OK_DE, 
		R.string.GLIVE_EMBED_OK_IT, 
		R.string.GLIVE_EMBED_OK_SP, 
		R.string.GLIVE_EMBED_OK_JP, 
		R.string.GLIVE_EMBED_OK_KR, 
		R.string.GLIVE_EMBED_OK_CN, 
		R.string.GLIVE_EMBED_OK_BR, 
		R.string.GLIVE_EMBED_OK_RU, 
		R.string.GLIVE_EMBED_OK_ZT };
	private static int[] exitConfirmStrings = { 
		R.string.GLIVE_EMBED_EXIT_CONFIRM_EN, 
		R.string.GLIVE_EMBED_EXIT_CONFIRM_FR, 
		R.string.GLIVE_EMBED_EXIT_CONFIRM_DE, 
		R.string.GLIVE_EMBED_EXIT_CONFIRM_IT, 
		R.string.GLIVE_EMBED_EXIT_CONFIRM_SP, 
		R.string.GLIVE_EMBED_EXIT_CONFIRM_JP, 
		R.string.GLIVE_EMBED_EXIT_CONFIRM_KR, 
		R.string.GLIVE_EMBED_EXIT_CONFIRM_CN, 
		R.string.GLIVE_EMBED_EXIT_CONFIRM_BR, 
		R.string.GLIVE_EMBED_EXIT_CONFIRM_RU, 
		R.string.GLIVE_EMBED_EXIT_CONFIRM_ZT };
	private static int[] b2gConfirmStrings = { 
		R.string.GLIVE_EMBED_B2G_CONFIRM_EN, 
		R.string.GLIVE_EMBED_B2G_CONFIRM_FR, 
		R.string.GLIVE_EMBED_B2G_CONFIRM_DE, 
		R.string.GLIVE_EMBED_B2G_CONFIRM_IT, 
		R.string.GLIVE_EMBED_B2G_CONFIRM_SP, 
		R.string.GLIVE_EMBED_B2G_CONFIRM_JP, 
		R.string.GLIVE_EMBED_B2G_CONFIRM_KR, 
		R.string.GLIVE_EMBED_B2G_CONFIRM_CN, 
		R.string.GLIVE_EMBED_B2G_CONFIRM_BR, 
		R.string.GLIVE_EMBED_B2G_CONFIRM_RU, 
		R.string.GLIVE_EMBED_B2G_CONFIRM_ZT };
	static int[] installGameStrings = {
		R.string.GLIVE_EMBED_INSTALL_GAME_EN, 
		R.string.GLIVE_EMBED_INSTALL_GAME_FR, 
		R.string.GLIVE_EMBED_INSTALL_GAME_DE, 
		R.string.GLIVE_EMBED_INSTALL_GAME_IT, 
		R.string.GLIVE_EMBED_INSTALL_GAME_SP, 
		R.string.GLIVE_EMBED_INSTALL_GAME_JP, 
		R.string.GLIVE_EMBED_INSTALL_GAME_KR, 
		R.string.GLIVE_EMBED_INSTALL_GAME_CN, 
		R.string.GLIVE_EMBED_INSTALL_GAME_BR, 
		R.string.GLIVE_EMBED_INSTALL_GAME_RU, 
		R.string.GLIVE_EMBED_INSTALL_GAME_ZT };
	private static int[] processingStrings = { 
		R.string.GLIVE_EMBED_PROCESSING_EN, 
		R.string.GLIVE_EMBED_PROCESSING_FR, 
		R.string.GLIVE_EMBED_PROCESSING_DE, 
		R.string.GLIVE_EMBED_PROCESSING_IT, 
		R.string.GLIVE_EMBED_PROCESSING_SP, 
		R.string.GLIVE_EMBED_PROCESSING_JP, 
		R.string.GLIVE_EMBED_PROCESSING_KR, 
		R.string.GLIVE_EMBED_PROCESSING_CN, 
		R.string.GLIVE_EMBED_PROCESSING_BR, 
		R.string.GLIVE_EMBED_PROCESSING_RU, 
		R.string.GLIVE_EMBED_PROCESSING_ZT };
	static int[] retryStrings = {
		R.string.GLIVE_EMBED_RETRY_EN, 
		R.string.GLIVE_EMBED_RETRY_FR, 
		R.string.GLIVE_EMBED_RETRY_DE, 
		R.string.GLIVE_EMBED_RETRY_IT, 
		R.string.GLIVE_EMBED_RETRY_SP, 
		R.string.GLIVE_EMBED_RETRY_JP, 
		R.string.GLIVE_EMBED_RETRY_KR, 
		R.string.GLIVE_EMBED_RETRY_CN, 
		R.string.GLIVE_EMBED_RETRY_BR, 
		R.string.GLIVE_EMBED_RETRY_RU, 
		R.string.GLIVE_EMBED_RETRY_ZT };
	static int[] exitStrings = {
		R.string.GLIVE_EMBED_EXIT_EN, 
		R.string.GLIVE_EMBED_EXIT_FR, 
		R.string.GLIVE_EMBED_EXIT_DE, 
		R.string.GLIVE_EMBED_EXIT_IT, 
		R.string.GLIVE_EMBED_EXIT_SP, 
		R.string.GLIVE_EMBED_EXIT_JP, 
		R.string.GLIVE_EMBED_EXIT_KR, 
		R.string.GLIVE_EMBED_EXIT_CN, 
		R.string.GLIVE_EMBED_EXIT_BR, 
		R.string.GLIVE_EMBED_EXIT_RU, 
		R.string.GLIVE_EMBED_EXIT_ZT };
	/**
	 * SoftKeyboard reads this table for its button label.
	 */
	static int[] doneStrings = {
		R.string.GLIVE_EMBED_DONE_EN, 
		R.string.GLIVE_EMBED_DONE_FR, 
		R.string.GLIVE_EMBED_DONE_DE, 
		R.string.GLIVE_EMBED_DONE_IT, 
		R.string.GLIVE_EMBED_DONE_SP, 
		R.string.GLIVE_EMBED_DONE_JP, 
		R.string.GLIVE_EMBED_DONE_KR, 
		R.string.GLIVE_EMBED_DONE_CN, 
		R.string.GLIVE_EMBED_DONE_BR, 
		R.string.GLIVE_EMBED_DONE_RU, 
		R.string.GLIVE_EMBED_DONE_ZT };

	/**
	 * Cleared on the logout path of showExitDialog and set again by onCreate and onResume.
	 */
	public static boolean isActive = false;
	public static boolean cookiesCleared = false;
	public static boolean loggedOut = false;
	
	/**
	 * Registers this activity as the SUtils context at construction time, before onCreate, so the
	 * static cache and preference helpers can use it.
	 */
	public GLLiveActivity() {
		SUtils.setContext(this);
	}

	/**
	 * The LoadingTask runs on its own thread, so onCreate continues without waiting for it.
	 */
	final void startLoading() {
		new Thread(new LoadingTask(this)).start();
	}
	
	private void loadDefaultPage(String urlArgs) {
		loadPage(urlArgs, null, null);
	}

	private void loadLoginPage(String user, String pass) {
		loadPage("", user, pass);
	}

	/**
	 * Builds loadedUrl from the template and then posts the load. Steps: choose pageIndex from the
	 * locale, resolve and pass the device id through Encrypter.crypt, fill the tokens, and append
	 * credentials, quicklogin, trophies, the caller's arguments and fixed flags. urlArgs is
	 * appended as given, so callers start it with "&".
	 */
	final void loadPage(String urlArgs, String user, String pass) {
		// The language is uppercased to match LANG_CODES; the country is used as returned by the
		// locale.
		String userLang = Locale.getDefault().getLanguage().toUpperCase();
		String userCountry = Locale.getDefault().getCountry();
		
		// item index as lang code
		boolean found = false;
		int i = 0;
		for (i = 0; i < LANG_CODES.length; i++) {
			if (userLang.equals(LANG_CODES[i])) {
				pageIndex = i;
				found = true;
				break;
			}
		}

		// Example: a pt_BR locale gives "PT", which is not in the list and maps to 8, the BR
		// tables. "ES" maps to 4 and "ZH" maps to 7. An unknown language falls back to 0, EN.
		if (!found) {
			// not in language codes list
			if (userLang.equals("PT"))
				pageIndex = 8;
			else if (userLang.equals("ES"))
				pageIndex = 4;
			else if (userLang.equals("JA"))
				pageIndex = 5;
			else if (userLang.equals("KO"))
				pageIndex = 6;
			else if (userLang.equals("CH") || userLang.equals("ZH"))
				pageIndex = 7;
			else
				pageIndex = 0;
		}

		// If either credential is null, both are blanked, so credentials are appended only when
		// both were given and both are non-empty.
		if (user == null || pass == null) {
			user = "";
			pass = "";
		}

		String udid = Device.getDeviceId();

		try {
			// A device id that parses to zero is replaced by the secure ANDROID_ID. A non-numeric
			// id throws NumberFormatException, which is swallowed, and the id is kept as it is.
			if (Long.parseLong(udid) == 0)
				udid = Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);
		} catch (Exception ex) {
		}

		udid = Encrypter.crypt(udid);

		// Each token is replaced wherever it occurs. The width and height come from the static
		// fields set in onCreate or onConfigurationChanged.
		loadedUrl = baseUrl.replace("UDID", udid).replace("LANG", userLang)
				.replace("COUNTRY", userCountry)
				.replace("DEVICE_ANDROID", Build.MANUFACTURER + "_" + Build.MODEL)
				.replace("FIRMWARE_ANDROID", Build.VERSION.RELEASE)
				.replace("GGI_GAME", gginame)
				.replace("GAMEVERSION", gameVersion)
				.replace("WIDTH", String.valueOf(GLLiveActivity.screenWidth))
				.replace("HEIGHT",
						String.valueOf(GLLiveActivity.screenHeight));

		if (!user.equals("") && !pass.equals("")) {
			String cryptedUser = Encrypter.crypt(user);
			String cryptedPass = Encrypter.crypt(pass);
			loadedUrl += "&username=" + cryptedUser;
			loadedUrl += "&password=" + cryptedPass;
		}

		if (quickLogin)
			loadedUrl += "&quicklogin=yes";
		else
			loadedUrl += "&quicklogin=no";

		// trophies is URL-encoded as UTF-8; if encoding fails, the parameter is sent empty.
		String encodedTrophies = "";
		try {
			encodedTrophies = URLEncoder.encode(trophies, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
		}

		loadedUrl += "&trophies=" + encodedTrophies;
		if (urlArgs != null)
			loadedUrl += urlArgs;

		loadedUrl += "&type=GOOGLEMP";
		
		// The "mplogout" preference is set by setMPLogout and removed by the JavaScript
		// getUserName callback; while it reads "yes", the page is asked for the logged-out view.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		String mpLogout = settings.getString("mplogout", "");
		if (mpLogout.equals("yes"))
			loadedUrl += "&ismplogout=yes";
			
		loadedUrl += "&enc=1";
		// Removes every space, including any inside the device model or the extra urlArgs.
		loadedUrl = loadedUrl.replaceAll(" ", "");

		// Only the URL is built here. The actual WebView load runs in PageLoadTask on the UI
		// thread, posted through the static instance.
		instance.runOnUiThread(new PageLoadTask(this));
		return;
	}


	/**
	 * When flag is true, this asks for confirmation. When flag is false, it logs out: it clears
	 * state and cookies and continues on a background CookieClearTask.
	 */
	private void showExitDialog(boolean flag) {
		if (flag) {
			try {
				DialogClickListener dialogClickListener = new DialogClickListener(this);
				// Touching outside the dialog does not cancel it; cancel and key events go to
				// their own listeners.
				AlertDialog dlg = new AlertDialog.Builder(this)
					.setNegativeButton(getString(noStrings[pageIndex]), dialogClickListener)
					.setPositiveButton(getString(yesStrings[pageIndex]), dialogClickListener)
					.setTitle("Arcade LIVE!")
					.setMessage(
							getPackageName().equals(legacyPackage) ? getString(exitConfirmStrings[pageIndex])
									: getString(b2gConfirmStrings[pageIndex]))
					.setOnCancelListener(new CancelListener(this))
					.setOnKeyListener(new KeyListener(this)).create();
				
				dlg.setCanceledOnTouchOutside(false);
				dlg.show();
			} catch (Exception ex) {
			}
			return;
		}

		// isActive and loggedOut are changed before cookies are cleared. PHPSESSID is then set to
		// an empty value with a past expiry, and the cookies are synced before CookieClearTask
		// starts.
		isActive = false;
		loggedOut = true;
		CookieManager cookiemanager = CookieManager.getInstance();
		cookiemanager.removeAllCookie();
		cookiemanager.setCookie("livewebapp.example", "PHPSESSID=;expires=Tue, 6 Jun 2006 11:11:11 UTC;");
		CookieSyncManager.getInstance().sync();
		new Thread(new CookieClearTask(this)).start();
		cookiesCleared = true;
		return;
	}

	// entry points for the helper classes of this package
	static void callShowExitDialog(GLLiveActivity activity, boolean flag) {
		activity.showExitDialog(flag);
	}

	static void callOpenVideo(GLLiveActivity activity, String videoUri) {
		activity.openVideo(videoUri);
	}

	static void callLaunchPackage(GLLiveActivity activity, String pkg) {
		activity.launchPackage(pkg);
	}

	static void callOpenUrl(GLLiveActivity activity, String url) {
		activity.openUrl(url);
	}

	static void callReloadDefaultPage(GLLiveActivity activity) {
		activity.loadPage("", null, null);
	}

	/**
	 * Taps at the centre of the cursor image by sending a down event and then an up event to the
	 * WebView. For a 40x40 cursor at (100,200), it taps (120,220). Width and height are halved
	 * with integer division, and any exception, such as a null cursor, is swallowed.
	 */
	private void simulateTap() {
		try {
			long down_time = SystemClock.uptimeMillis();
			long time_now = SystemClock.uptimeMillis() + 100;
			float x = cursorImage.getX();
			float w = cursorImage.getWidth() / 2;
			float cx = x + w;
			float y = cursorImage.getY();
			float h = cursorImage.getHeight() / 2;
			float cy = y + h;
			MotionEvent evDown = MotionEvent.obtain(down_time, time_now, MotionEvent.ACTION_DOWN, cx, cy, 0);
			webView.dispatchTouchEvent(evDown);
			MotionEvent evUp = MotionEvent.obtain(down_time, time_now, MotionEvent.ACTION_UP, cx, cy, 0);
			webView.dispatchTouchEvent(evUp);
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * Starts the package's launcher activity. If there is no launch intent, the null result throws
	 * and the catch block offers an install dialog, but only when appPackage is non-empty.
	 */
	private void launchPackage(String pkg) {
		try {
			Intent intent = new Intent("android.intent.action.MAIN");
			PackageManager packageManager = getPackageManager();

			Intent launchIntent = packageManager.getLaunchIntentForPackage(pkg);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(launchIntent);
		} catch (Exception ex) {
			if (!appPackage.equals("")) {
				NotifyClickListener notifyClickListener = new NotifyClickListener(this);
				new AlertDialog.Builder(this)
					.setNegativeButton(getString(noStrings[pageIndex]), notifyClickListener)
					.setPositiveButton(getString(yesStrings[pageIndex]), notifyClickListener)
					.setTitle("Arcade LIVE!")
					.setMessage(getString(installGameStrings[pageIndex]))
					.setOnKeyListener(new ExitKeyListener(this)).show();
			}
		}
	}

	private void reloadDefaultPage() {
		loadPage("", null, null);
	}

	
	/**
	 * A null or empty url is ignored, and a failure to find a handler is swallowed.
	 */
	private void openUrl(String url) {
		if (url == null || url.length() <= 0)
			return;
		try {
			startActivity(new Intent("android.intent.action.VIEW",
					Uri.parse(url)));
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * If no activity handles the URI, the vnd.youtube: prefix is stripped and the rest becomes the
	 * id in a web watch URL. An exception from startActivity reaches the caller.
	 */
	private void openVideo(String videoUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUri));
		PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() == 0) {
        	intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="
        			+ videoUri.replace("vnd.youtube:", "")));
        }
        startActivity(intent);
	}

	static boolean existsInCache(String fileName) {
		File dir = SUtils.getContext().getCacheDir();
		File file = new File(dir, fileName);
		if (file.exists())
			return true;
		return false;
	}
	
	/**
	 * Downloads and decodes one bitmap. Returns null for a malformed URL, an I/O error, or data
	 * BitmapFactory cannot decode.
	 */
	static Bitmap fetchImage(String url) {
		Bitmap retBmp = null;
		try {
			URL urlImage = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlImage.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream(); // Get an input stream from connection
			retBmp = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		return retBmp;
	}

	/**
	 * Returns the first device whose source bits, after masking, intersect SOURCE_JOYSTICK and
	 * whose name is not "ats_input". Both branches of the descriptor check pick the same device.
	 * The result is null when nothing matches.
	 */
	public static InputDevice findBySource(int source) {
		int[] ids = InputDevice.getDeviceIds();
		InputDevice gpadDevice = null;
		for (int i = 0; i < ids.length; i++) {
			InputDevice inputDevice = InputDevice.getDevice(ids[i]);
			int sources = inputDevice.getSources();
			sources &= InputDevice.SOURCE_ANY;
			sources &= InputDevice.SOURCE_JOYSTICK;
			if (sources != 0 && !inputDevice.getName().contains("ats_input")) {
				if (Build.VERSION.SDK_INT > 15) {
					if (!inputDevice.getDescriptor().contains("ats_input"))
						gpadDevice = inputDevice;
					else
						gpadDevice = inputDevice;
				} else
					gpadDevice = inputDevice;
				return gpadDevice;
			}
		}
		return gpadDevice;
	}

	/**
	 * Returns null until the first onCreate has run.
	 */
	public static Activity getActivityContext() {
		return instance;
	}

	/**
	 * Builds a raw query string from the device and SIM data. Most values pass through
	 * Device.ValidateStringforURL, but the operator names, roaming flag, build device and model
	 * are appended as returned. instance must be set, because the package lookup goes through it.
	 */
	private static String getBillingQuery(String itemId) {
		Locale currentLocale = Locale.getDefault();
		int versionCode = 0;
		try {
			versionCode = instance.getPackageManager().getPackageInfo(
					instance.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		String queryStr = "game=" + Device.ValidateStringforURL(itemId)
				+ "&network_country_ISO="
				+ Device.ValidateStringforURL(Device.getNetworkCountryIso())
				+ "&network_operator="
				+ Device.ValidateStringforURL(Device.getNetworkOperator())
				+ "&network_operator_name="
				+ Device.getNetworkOperatorName() + "&sim_country_iso="
				+ Device.ValidateStringforURL(Device.getSimCountryIso())
				+ "&sim_operator="
				+ Device.ValidateStringforURL(Device.getSimOperator())
				+ "&sim_operator_name="
				+ Device.getSimOperatorName()
				+ "&line_number="
				+ Device.ValidateStringforURL(Device.getLineNumber())
				+ "&is_network_roaming=" + Device.getIsRoaming()
				+ "&android_build_device=" + Device.getDevice()
				+ "&android_build_model=" + Device.getPhoneModel()
				+ "&supportswap=1" + "&supports_sms=1" + "&d="
				+ SUtils.GetSerialKey() + "&game_version=1.1.2" + "&lang="
				+ Device.ValidateStringforURL(currentLocale.getLanguage()
						.toLowerCase());

		return queryStr;
	}

	/**
	 * Performs a GET and returns the body with each line ending in a newline, or null on any
	 * failure. If the URL contains "https" anywhere, an https scheme on port 443 using the default
	 * SSL socket factory is registered first. The reader uses the platform's default charset.
	 */
	static String getHttpResponse(String url) {
		BufferedReader in = null;
		String page = null;
		try {
			HttpClient client = new DefaultHttpClient();
			if (url.contains("https")) {
		        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
		        Scheme httpsScheme = new Scheme("https", sf, 443);
		        client.getConnectionManager().getSchemeRegistry().register(httpsScheme);
			}
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			while ((line = in.readLine()) != null) {
				sb.append(line + "\n");
			}

			in.close();

			page = sb.toString();
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return page;
	}

	public static String getPassword() {
		return password;
	}

	public static String getUserId_2() {
		return userId;
	}

	public static String getUsername() {
		return username;
	}

	public static boolean isAutoLogin() {
		return autoLogin;
	}

	/**
	 * The unlock runs on a new thread, and its result reaches the caller only through
	 * trophyInterface.
	 */
	public static void popupTrophy(Activity activity, RelativeLayout layout, int trophyId, GLLiveActivity$NotifyTrophyInterface trophyInterface) {
		new Thread(new TrophyTask(activity, trophyId, layout, trophyInterface)).start();
	}

	public static void popupWelcomeUser(Activity activity, RelativeLayout layout) {
		new Thread(new WelcomeUserTask(activity, layout)).start();
	} 
	
	/**
	 * Returns null when the file is missing, unreadable or not a decodable image.
	 */
	static Bitmap readFromCache(String fileName) {
		Bitmap retBmp = null;
		try {
			File dir = SUtils.getContext().getCacheDir();
			File file = new File(dir, fileName);
			if (file.exists()) {
				FileInputStream is = new FileInputStream(file);
				retBmp = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch(Exception ex) { }
		return retBmp;
	}
	
	/**
	 * PNG is lossless, so the quality value of 100 has no effect. Any failure, including a null
	 * bitmap, is swallowed.
	 */
	static void saveToCache(Bitmap bitmap, String fileName) {
		OutputStream os;
		try {
			File dir = SUtils.getContext().getCacheDir();
			File file = new File(dir, fileName);
			os = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * commit writes the preference synchronously, so the next loadPage sees "mplogout" set to
	 * "yes".
	 */
	public static void setMPLogout() {
		SharedPreferences settings = SUtils.getContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("mplogout", "yes");
		editor.commit();
	}
	
	/**
	 * Each call starts its own thread, so direct calls are not serialized; messageQueue provides
	 * one-at-a-time display instead.
	 */
	static void showPopupMessage(Activity activity, RelativeLayout layout, String text, boolean fromCache,
			Bitmap icon, Bitmap header) {
		new Thread(new PopupMessageTask(activity, icon, header, fromCache, text, layout)).start();
	}

	/**
	 * Consumes every trackball event without acting on it.
	 */
	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) {
		return true;
	}

	/**
	 * Refreshes the static screen size, then handles a rotation that happens in the foreground.
	 * Going from portrait to landscape in NONE or POPUP hides the keyboard and reloads with
	 * popup=no. Going from landscape to portrait in LOGIN or POPUP hides the keyboard, and only
	 * POPUP reloads. orientation stores 0 for landscape and ORIENTATION_PORTRAIT for portrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (!inBackground) {
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (pageState == STATE_POPUP || pageState == STATE_NONE) {
						softKeyboard.hide();
						if (pageState == STATE_POPUP || pageState == STATE_NONE)
							loadPage("&popup=no", null, null);
					}
				}
			}
			orientation = 0;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (!inBackground) {
				if (orientation == 0) {
					if (pageState == STATE_LOGIN || pageState == STATE_POPUP) {
						softKeyboard.hide();
						if (pageState == STATE_POPUP)
							loadPage("&popup=no", null, null);
					}
				}
			}
			orientation = Configuration.ORIENTATION_PORTRAIT;
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishes any earlier instance so only one is live; this activity then becomes instance.
		if (instance != null && instance != this) {
			try {
				instance.finish();
			}
			catch (Exception ex) {
			}
		}
		instance = this;
		isActive = true;
		int stateFlags = 0;
		
		Intent intent = getIntent();
		// Missing extras fall back to an empty trophy list and a fixed default gginame.
		trophies = intent.getStringExtra("trophies");
		if (trophies == null)
			trophies = "";
		gginame = intent.getStringExtra("gginame");
		if (gginame == null)
			gginame = "50168";
		boolean createAccount = intent.getBooleanExtra("createaccount", false);
		String gotoPage = null;
	    if (!createAccount)
	    	gotoPage = intent.getStringExtra("goto_page");
		// Only myfriends, mywall and mytrophies are kept as scroll targets. createaccount switches
		// to account creation, resetpassword sets stateFlags to 1, and any other value is dropped.
		// A true createaccount extra skips goto_page entirely.
		if (gotoPage != null)
			if (gotoPage.equals("myfriends") || gotoPage.equals("mywall") || gotoPage.equals("mytrophies"))
				stateFlags = 0;
			else if (gotoPage.equals("createaccount")) {
				stateFlags = 0;
				createAccount = true;
				gotoPage = null;
			}
			else if (gotoPage.equals("resetpassword")) {
				stateFlags = 1;
				gotoPage = null;
			}
			else
				gotoPage = null;
		String paramUser = intent.getStringExtra("username");
		String paramPass = intent.getStringExtra("password");
		quickLogin = intent.getBooleanExtra("quicklogin", false);
		
		// The screen size must be read before loadPage, because the URL carries the width and
		// height.
		display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		startLoading();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		DisplayMetrics outMetrics = getResources().getDisplayMetrics();
		// Example: a density of 1.5 gives an icon size of 90 px.
		popupIconSize = (int) (60 * outMetrics.density);
		
		rootLayout = new GLiveLayout(this, this);
		rootLayout.setBackgroundResource(R.drawable.gl_background);
		popupState = new PopupState(this);
		setContentView(rootLayout);
		// CookieSyncManager must be created before getInstance is called, here and in the pause,
		// resume and logout paths.
		CookieSyncManager.createInstance(this);
		
		CookieSyncManager.getInstance().startSync();
		CookieManager cookiemanager = CookieManager.getInstance();
		cookiemanager.removeExpiredCookie();
		
		// Precedence: account creation first, then password reset, then scroll target with
		// credentials, then the plain page with credentials.
		if (createAccount) {
			loadPage("&createaccount=yes&ismplogout=yes", null, null);
		} else if (stateFlags != 0) {
			loadPage("&resetpassword=yes&ismplogout=yes", null, null);
		} else if (gotoPage != null) {
			loadPage("&scrollto=" + gotoPage, paramUser, paramPass);
		} else
			loadPage("", paramUser, paramPass);
		
		// Created after loadPage, so pageIndex for the button label is already chosen from the
		// locale.
		softKeyboard = new GLLiveActivity$SoftKeyboard(this, instance, rootLayout);

		new AutoLoginTask(this).start();
		new StartupTask(this).start();
		Game.gliveListener.onGLiveStarted();
		isActive = true;
	}

	@Override
	public void onDestroy() {
		// Child views are removed before the WebView is destroyed.
		rootLayout.removeAllViews();
		rootLayout.destroyDrawingCache();
		if (webView != null) {
			webView.destroy();
			webView.destroyDrawingCache();
			System.gc();
		}
		super.onDestroy();
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent ev) {
		leftStickX = ev.getAxisValue(MotionEvent.AXIS_X);
		leftStickY = ev.getAxisValue(MotionEvent.AXIS_Y);
		rightStickX = ev.getAxisValue(MotionEvent.AXIS_Z);
		rightStickY = ev.getAxisValue(MotionEvent.AXIS_RZ);
		
		hatX = ev.getAxisValue(MotionEvent.AXIS_HAT_X);
		hatY = ev.getAxisValue(MotionEvent.AXIS_HAT_Y);
		
		float ltrig = ev.getAxisValue(MotionEvent.AXIS_BRAKE);
		float rtrig = ev.getAxisValue(MotionEvent.AXIS_GAS);

		// Each event with either trigger at 0.7 or more taps once, so a held trigger taps again on
		// every further motion event.
		if (ltrig >= 0.7 || rtrig >= 0.7)
			simulateTap();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Call and camera keys are consumed, and onKeyUp consumes them too.
		case KeyEvent.KEYCODE_CALL:
			break;
		case KeyEvent.KEYCODE_CAMERA:
			break;
		case KeyEvent.KEYCODE_MENU:
			// Tracking the menu key lets a long press reach onKeyLongPress, which consumes it.
			event.startTracking();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// The cursor moves in 10px steps. Past the top or bottom edge, the page is scrolled
			// with page up or page down sent as down then up events, instead of moving the cursor.
			float newY = cursorImage.getY() - 10;
			if (newY >= 0)
				cursorImage.setY(newY);
			else {
				// cursor at the top edge: page up instead
				webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP));
				webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PAGE_UP));
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			newY = cursorImage.getY() + 10;
			// Example: with a screen height of 720 and a cursor height of 32, the cursor moves
			// down until y is 688, then later presses send page down.
			if (newY <= screenHeight - cursorImage.getHeight())
				cursorImage.setY(newY);
			else {
				// cursor at the bottom edge: page down instead
				webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
				webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PAGE_DOWN));
			}
			break;
		// Left and right stop at the screen edge; unlike up and down, they never scroll the page.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			float newX = cursorImage.getX() - 10;
			if (newX >= 0)
				cursorImage.setX(newX);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			newX = cursorImage.getX() + 10;
			if (newX <= screenWidth - cursorImage.getWidth())
				cursorImage.setX(newX);
			break;
		// The tap fires on key down, and onKeyUp consumes the matching release.
		case KeyEvent.KEYCODE_BUTTON_A:
		case KeyEvent.KEYCODE_BUTTON_L1:
		case KeyEvent.KEYCODE_BUTTON_R1:
			simulateTap();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return true;
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retVal = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BUTTON_A:
		case KeyEvent.KEYCODE_BUTTON_X:
		case KeyEvent.KEYCODE_BUTTON_Y:
		case KeyEvent.KEYCODE_BUTTON_L1:
		case KeyEvent.KEYCODE_BUTTON_R1:
		case KeyEvent.KEYCODE_BUTTON_START:
		case KeyEvent.KEYCODE_BUTTON_SELECT:
			retVal = true;
			break;
		case KeyEvent.KEYCODE_CALL:
			retVal = true;
			break;
		case KeyEvent.KEYCODE_CAMERA:
			retVal = true;
			break;
		case KeyEvent.KEYCODE_BUTTON_B:

			// hideSoftInputFromWindow returns true only when it actually hid a visible keyboard,
			// so B closes the keyboard first and asks to exit only when no keyboard was showing.
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (webView != null && imm.hideSoftInputFromWindow(webView.getWindowToken(), 0)) {
				softKeyboard.hide();
				retVal = true;
			} else {
				showExitDialog(true);
				retVal = true;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back always asks to exit, even when the keyboard is showing.
			showExitDialog(true);
			retVal = true;
			break;
		default:
			return super.onKeyUp(keyCode, event);
		}
		return retVal;
	}

	@Override
	public void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reclaims instance on resume, so the static helpers target the activity in front.
		CookieSyncManager.getInstance().startSync();
		instance = this;
		isActive = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// After a stop while the screen was on, the page is reloaded with popup=no, because onStop
		// may have destroyed the WebView.
		if (inBackground) {
			loadPage("&popup=no", null, null);
		}
		inBackground = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		PowerManager power = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// Only a stop with the screen still on counts as backgrounding. Then the keyboard is
		// hidden, and if a popup dialog exists it is dismissed and all views and the WebView are
		// torn down.
		if (power.isScreenOn()) {
			inBackground = true;
			softKeyboard.hide();
			if (popupState.dialog != null) {
				try {
					popupState.dialog.dismiss();
				} catch (Exception ex) {
				}
				popupState.dialog = null;
				popupState.showing = false;
				rootLayout.removeAllViews();
				if (webView != null) {
					webView.destroy();
				}
				webView = null;
				System.gc();
			}
		}
	}
}
