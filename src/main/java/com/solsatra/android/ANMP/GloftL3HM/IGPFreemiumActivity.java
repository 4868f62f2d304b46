/*
 * Shows a full-screen in-game ad page in a WebView, framed by a localized background image with
 * close and info buttons, and handles the back and menu keys for it. onCreate reads language,
 * orientation and game code from the launching intent, builds the views and calls loadAd. loadAd
 * fills the URL template, encrypts its query string, sizes each view against an 800 by 480
 * reference layout and loads the page. The views and most settings are static fields, so they are
 * shared with other classes and across instances, and onResume empties and rebuilds the layout
 * each time. Static helpers read stored reward strings, fetch a URL's body and start item
 * retrieval on a new thread.
 */
package com.solsatra.android.ANMP.GloftL3HM;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftL3HM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftL3HM.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftL3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftL3HM.utils.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class IGPFreemiumActivity extends Activity {
    /**
     * Root of the content view; recreated in each onCreate and emptied in onResume before loadAd
     * re-adds the child views.
     */
    public static RelativeLayout rootLayout;
    public static WebView webView;
    public static RelativeLayout backgroundLayout;
    public static ImageButton closeButton;
    public static ImageButton infoButton;
    /**
     * True from the end of a completed onCreate until closeAd; onPause only runs its teardown
     * while this is set.
     */
    public static boolean running = false;
    /**
     * When true, the back key steps back in the web history instead of closing the activity.
     */
    public static boolean webCanGoBack = false;
    /**
     * Language index last used by loadAd; onCreate falls back to it when the intent has no extras,
     * so the value carries over between launches in the same process.
     */
    public static int languageIndex = 0;
    /**
     * Set true whenever loadAd runs, then mirrors window focus changes.
     */
    public static boolean focused = false;
    /**
     * Ratios of the screen size to the 800 by 480 reference layout (480 by 800 in portrait), set
     * in loadAd and applied to every hard-coded size and margin.
     */
    static float scaleX;
    static float scaleY;
    /**
     * Defaults only; onCreate replaces both with the display size and loadAd may shrink the
     * height.
     */
    static int screenWidth = 800;
    static int screenHeight = 480;
    /**
     * loadAd swaps the capitalized placeholders with String.replace, which replaces every match,
     * so both VERSION slots get the same value.
     */
    public static String urlTemplate = "https://ingameads.example/redir/freemium/hdfreemium.php?from=GAME_CODE&country=COUNTRY_DETECTED&lg=LANG&udid=UDIDPHONE&ver=VERSION&d=DEVICE&f=FIRMWARE&game_ver=VERSION";    
    public static String currentUrl = "";
    public static String signalBackUrl = "http://signal-back.com";
    public static String gameInfoUrl = "https://ingameads.example/redir/android/index.php?page=gameinformation";
    
    public static String redirUrlPrefix = "http://ingameads.example/redir/?from=";
    public static String pendingUrl = null;

    /**
     * Indexed by the language index; this table and the two image tables follow the order of
     * languageCodes.
     */
    public static int[] loadingTextIds = new int[] { R.string.IGP_LOADING_EN,
                                                     R.string.IGP_LOADING_FR,
                                                     R.string.IGP_LOADING_DE,
                                                     R.string.IGP_LOADING_IT,
                                                     R.string.IGP_LOADING_SP,
                                                     R.string.IGP_LOADING_JP,
                                                     R.string.IGP_LOADING_KR,
                                                     R.string.IGP_LOADING_CN,
                                                     R.string.IGP_LOADING_BR,
                                                     R.string.IGP_LOADING_RU };
    
    public static int[] windowImageIds = new int[] { R.drawable.window_en,
                                                     R.drawable.window_fr,
                                                     R.drawable.window_de,
                                                     R.drawable.window_it,
                                                     R.drawable.window_sp,
                                                     R.drawable.window_jp,
                                                     R.drawable.window_kr,
                                                     R.drawable.window_cn,
                                                     R.drawable.window_br,
                                                     R.drawable.window_ru };

    public static int[] windowPortraitImageIds = new int[] { R.drawable.window_portrait_en,
                                                             R.drawable.window_portrait_fr,
                                                             R.drawable.window_portrait_de,
                                                             R.drawable.window_portrait_it,
                                                             R.drawable.window_portrait_sp,
                                                             R.drawable.window_portrait_jp,
                                                             R.drawable.window_portrait_kr,
                                                             R.drawable.window_portrait_cn,
                                                             R.drawable.window_portrait_br,
                                                             R.drawable.window_portrait_ru };
    
    /**
     * Ten codes, so valid indexes run from 0 to 9; onCreate maps a requested 10 onto 7, the CN
     * entry.
     */
    public static String[] languageCodes = new String[] { "EN", "FR", "DE", "IT", "SP", "JP", "KR", "CN", "BR", "RU" };
    /**
     * Default display, fetched in onCreate; loadAd reads its height, so loadAd can only run after
     * onCreate has set it.
     */
    private Display display;
    
    /**
     * Taken from the intent's isPortrait extra; in loadAd it selects the reference size, the
     * background image table and the extra portrait offsets.
     */
    boolean portrait = false;
    
    public int language = 0;
    public String gameCode = "TEST";
    
    public IGPFreemiumActivity()
    {
        // Registers this activity as the shared context before onCreate, so the static reward
        // getters can reach the preferences.
        SUtils.setContext(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        
        // Google Analytics stuff
        GoogleAnalyticsTracker.activityStart ( this );
    }
    
    
    @Override
    protected void onStop()
    {
        super.onStop();
        
        // Google Analytics stuff
        GoogleAnalyticsTracker.activityStop ( this );
     }
    
    /**
     * Makes YouTube queries
     */
    void openYoutubeLink ( String url )
    {
      Intent i = new Intent ( Intent.ACTION_VIEW, Uri.parse ( url ) );
      
      PackageManager packageManager = getPackageManager();
      List<ResolveInfo> list = packageManager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

      if ( list.size() == 0 )
      {
        i = new Intent ( Intent.ACTION_VIEW, Uri.parse ( "http://www.youtube.com/watch?v=" + url.replace( "vnd.youtube:", "" ) ) );
      }

      startActivity( i );
    }
    
    
    /**
     * Marketplace queries
     */
    void openMarketLink ( String url )
    {
      Intent i = new Intent ( Intent.ACTION_VIEW, Uri.parse ( url ) );
      
      PackageManager packageManager = getPackageManager();
      List<ResolveInfo> list = packageManager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

      if ( list.size() == 0 )
      {
        i = new Intent ( Intent.ACTION_VIEW, Uri.parse ( "http://market.android.com/" + url.replace( "market://", "" ) ) );
      }
      
      startActivity(i);
      
    }


    /**
     * Fetches url with a GET and returns the whole body with line breaks removed, since lines are
     * appended without separators; any exception yields null. It blocks the calling thread until
     * the body is read.
     */
    static String getHttpResponse(String url) 
    {
        String result = null;
        BufferedReader in = null;

        try 
        {
            String[] newUrl = url.split ( "[?]" );
            String encryptedQueryUrl =  newUrl[0] + "?data=" + Encrypter.crypt ( newUrl[1] ) + "&enc=" + "1" + "&type=" + "android";
            
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);
            HttpResponse response = client.execute(request);
            in = new BufferedReader ( new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            while ( (line = in.readLine()) != null ) 
            {
                sb.append(line);
            }
            in.close();
            result = sb.toString();
        }
        catch (Exception e)
        {
        }
        finally
        {
            // Closes the reader on the error path, when an exception skipped the close inside the
            // try; a failing close is ignored.
            if (in != null)
            {
                try 
                {
                    in.close();
                }
                catch (Exception e) 
                {
                }
            }
        }
        return result;
    }

    
    /**
     * Returns the REWARDS_AVAILABLE string from the private IGP_Prefs file, or an empty string
     * when it is unset or when any exception is thrown while reading.
     */
    public static String getRewardsAvailable()
    {
      try
      {
        SharedPreferences s = SUtils.getContext().getSharedPreferences( "IGP_Prefs", Context.MODE_PRIVATE );
        return s.getString( "REWARDS_AVAILABLE", "" );
      }
      catch( Exception e )
      {
        return "";
      }
    }


    /**
     * Same lookup as getRewardsAvailable, for the REWARDS_USER key.
     */
    public static String getRewardsUser()
    {
      try
      {
        SharedPreferences s = SUtils.getContext().getSharedPreferences( "IGP_Prefs", Context.MODE_PRIVATE );
        return s.getString( "REWARDS_USER", "" );
      }
      catch( Exception e )
      {
        return "";
      }
    }


    /**
     * Clears running before finishing, so the onPause that follows does not repeat its teardown;
     * any exception from finish is swallowed.
     */
    public final void closeAd()
    {
        try
        {
            running = false;

            finish();
        }
        catch (Exception e)
        {
        }
    }
    
    
    /**
     * Builds the ad URL, sizes each view and adds it to rootLayout, then loads the encrypted URL.
     * Views are added without being removed first, so rootLayout must be empty on entry, as
     * onResume ensures.
     */
    final void loadAd(int language, String game)
    {
        focused = true;
        IGPFreemiumActivity.languageIndex = language;

        getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = Device.getDeviceId();
        // A null or one-character device id is replaced by a fixed placeholder id.
        if (deviceId == null || deviceId.length() == 1)
            deviceId = "GLOFT_EMU_001";
        String countryId = Locale.getDefault().getCountry();
        String deviceName = Build.MANUFACTURER + "_" + Build.MODEL;
        String softVersion = Build.VERSION.RELEASE;
        
        // Each replace works on the result of the previous one, filling one placeholder at a time.
        currentUrl = urlTemplate.replace("LANG", languageCodes[IGPFreemiumActivity.languageIndex]);
        currentUrl = currentUrl.replace("GAME_CODE", game);
        currentUrl = currentUrl.replace("COUNTRY_DETECTED", countryId);
        currentUrl = currentUrl.replace("UDIDPHONE", deviceId);
        currentUrl = currentUrl.replace("DEVICE", deviceName);
        currentUrl = currentUrl.replace("FIRMWARE", softVersion);
        
        currentUrl = currentUrl.replace("VERSION", "1.1.2");
        // Drops every space, such as those in a manufacturer or model name, so the URL contains
        // none.
        currentUrl = currentUrl.replaceAll(" ", "");

        currentUrl += "&type=GOOGLEMP";
        currentUrl += "&rewards=1";
        String[] newUrl = currentUrl.split ( "[?]" );
        // Only the query after the first '?' is encrypted and sent as data, tagged with enc=1 and
        // type=android; currentUrl keeps the readable form.
        String encryptedQueryUrl =  newUrl[0] + "?data=" + Encrypter.crypt ( newUrl[1] ) + "&enc=" + "1" + "&type=" + "android";
        
        // leave room for the system bar on API 11 and 12 and on Kindle devices
        screenHeight = display.getHeight();
        // For example, an 800-pixel display on API 11 becomes 752, or 782 when the model name
        // contains PG09410; a Kindle loses 20 pixels only on other API levels.
        if( Build.VERSION.SDK_INT == 11 || Build.VERSION.SDK_INT == 12 )
        {
          if( deviceName.contains("PG09410"))
          {
            screenHeight -= 18;
          }
          else
          {
            screenHeight -= 48;
          }
        }
        else if( deviceName.toLowerCase().contains( "kindle" ) ) // Kindle
        {
          screenHeight -= 20;
        }
        
        // Example: a 1600 by 960 landscape screen gives scaleX = 1600/800 = 2 and scaleY = 960/480
        // = 2.
        scaleX = ( float )screenWidth  / ( portrait ? 480 : 800 );
        scaleY = ( float )screenHeight / ( portrait ? 800 : 480 );
        
 
        if( portrait )
        {
            backgroundLayout.setBackgroundResource ( windowPortraitImageIds [ IGPFreemiumActivity.languageIndex ] );
        }
        else
        {
        	backgroundLayout.setBackgroundResource ( windowImageIds [ IGPFreemiumActivity.languageIndex ] );
        }
        
        // Leaves a 20-reference-pixel border on each side; at scale 2 the background is 1600 - 80
        // = 1520 by 960 - 80 = 880, and the int casts truncate fractional scales.
        int bgW = IGPFreemiumActivity.screenWidth  - ( int )( 40 * scaleX);
        int bgH = IGPFreemiumActivity.screenHeight - ( int )( 40 * scaleY);
        
        RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams( bgW, bgH );

        backgroundLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(backgroundLayout, backgroundLayoutParams);
        
        // The web view is sized to the whole screen, then inset twice by the same amounts, as
        // margins and as padding; in landscape at scale 2 that is 96 left, 180 top, 56 right and
        // 70 bottom.
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams (
                screenWidth, screenHeight);
        imageLayoutParams.setMargins( ( int )( 48 * scaleX), 
                                	  ( int )( ( ( portrait ? 10 : 0 ) + 90 ) * scaleY ), 
                                	  ( int )( 28 * scaleX ), 
                                	  ( int )( ( ( portrait ? 3 : 0 ) + 35 ) * scaleY ) );
       
        webView.setPadding(( int )( 48 * scaleX), 
                           ( int )( ( ( portrait ? 10 : 0 ) + 90 ) * scaleY ), 
                           ( int )( 28 * scaleX ), 
                           ( int )( ( ( portrait ? 3 : 0 ) + 35 ) * scaleY ));
         
         	
        imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        rootLayout.addView(webView, imageLayoutParams);

        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setImageResource(R.drawable.close_but);
        closeButton.setScaleType(ScaleType.FIT_XY);
        closeButton.setPadding(0, 0, 0, 0);
        // The fixed id lets the info button be placed LEFT_OF the close button.
        closeButton.setId(9876);
        closeButton.setOnTouchListener(new CloseTouchListener(this));
        
        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(
                ( int )( ( 52 + ( portrait ? 0 : 13 ) ) * scaleX), ( int )( ( 50 + ( portrait ? 0 : 8 ) ) * scaleY) );
        closeButtonLayoutParams.setMargins( ( int )( 0 * scaleX), ( int )( ( 25 + ( portrait ? 8 : 0 ) ) * scaleY), ( int )( ( 27 + ( portrait ? 0 : 3 ) ) * scaleX ), ( int )( 0 * scaleY ));

        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        
        rootLayout.addView(closeButton, closeButtonLayoutParams);

        infoButton.setBackgroundColor(Color.TRANSPARENT);
        infoButton.setImageResource(R.drawable.info_but);
        infoButton.setScaleType(ScaleType.FIT_XY);
        infoButton.setPadding(0, 0, 0, 0);
        infoButton.setOnTouchListener(new InfoTouchListener(this));

        RelativeLayout.LayoutParams infoButtonLayoutParams = new RelativeLayout.LayoutParams(
        		(int)( ( 52 + ( portrait ? 0 : 13 ) ) * scaleX ), ( int )( ( 50 + ( portrait ? 0 : 8 ) ) * scaleY));
        // The 3-unit right margin keeps the info button 6 pixels left of the close button at scale
        // 2.
        infoButtonLayoutParams.setMargins((int)(0 * scaleX), ( int )( ( 25 + ( portrait ? 8 : 0 ) ) * scaleY ), ( int )( 3 * scaleX ), ( int )( 0 * scaleY ));
        infoButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        infoButtonLayoutParams.addRule(RelativeLayout.LEFT_OF, closeButton.getId());

        rootLayout.addView(infoButton, infoButtonLayoutParams);

        webView.loadUrl(encryptedQueryUrl);
    }

        
           
    /** Called when the activity is first created. */
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Without Game.cr the activity closes immediately and sets up no views.
        if ( Game.cr == null )
        {
          closeAd();
          
          return;
        }
        
        WindowManager wm =(WindowManager) getSystemService( Context.WINDOW_SERVICE ); 
        display = wm.getDefaultDisplay();
        
        Intent intent = getIntent();
        
        // With extras, the requested language, orientation and game code are used; otherwise the
        // last languageIndex is reused in landscape.
        if ( intent.getExtras() != null )
        {
          language = intent.getExtras().getInt( "language" );
          
          // out-of-range languages fall back to 0; index 10 is shown as 7
          if( language >= 0 && language <= 10 )
          {
            if ( language == 10 ) 
                language = 7;
          }
          else
          {
            language = 0;
          }
          
          // getBoolean returns false when isPortrait is absent, giving landscape.
          portrait = intent.getExtras().getBoolean( "isPortrait" );
          gameCode = intent.getExtras().getString( "gamecode" );

          // A missing gamecode extra falls back to L3HM.
          if ( gameCode == null )
          {
            gameCode = "L3HM";
          }
          
          if ( portrait ) 
          {        
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
            screenHeight = display.getHeight();
            screenWidth = display.getWidth()   ;
          }
          else
          {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
            screenHeight = display.getHeight(); 
            screenWidth = display.getWidth() ;
          }
        }
        else
        {
          language = languageIndex;
          
          portrait = false;
          
          this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
          screenHeight = display.getHeight();
          screenWidth = display.getWidth();
        }
        
        rootLayout = new RelativeLayout(this);
        webView = new WebView(this);
        backgroundLayout = new RelativeLayout(this);
        closeButton = new ImageButton(this);
        infoButton = new ImageButton(this);
        
        // JavaScript is turned on because pages reach the app through the JSInterface object
        // registered below, which only works from scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        // Pages can call methods of JavascriptBridge under the name JSInterface.
        webView.addJavascriptInterface(new JavascriptBridge(this), "JSInterface");
        webView.setWebViewClient(new FreemiumWebViewClient(this));
        webView.setWebChromeClient(new FreemiumChromeClient(this));
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        // Color 0 is fully transparent, so the background image beneath the web view shows
        // through.
        webView.setBackgroundColor(0);

        // The child views are attached to rootLayout later, in loadAd.
        setContentView(rootLayout);

        if (language < 0 || language > languageCodes.length)
        {
            language = 0;
        }
        
        // onResume follows onCreate, empties rootLayout and calls loadAd again, so the views are
        // built twice on each launch.
        loadAd (language, gameCode);
  
  
        Game.cr.a();
        // Set last, so an early return or an exception above leaves onPause's teardown disabled.
        running = true;
    }
    
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  
    // Clears Game.f whenever the activity is destroyed, not only after a pause while running.
    Game.f = false;
  }
    
  @Override
  public void onWindowFocusChanged( boolean hasFocus )
  {
      focused = hasFocus;
  }
    
    @Override
    public boolean onKeyUp ( int keyCode, KeyEvent event )
    {
        // Back walks the page history when possible and otherwise closes the ad; both paths return
        // false.
        if ( keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (webCanGoBack)
            {
                webView.goBack();
            }
            else
            {
                closeAd();
            }
        }
        else
        {
            return super.onKeyUp(keyCode, event);
        }
        return false;
    }
    
  
    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event )
    {
      if ( keyCode == KeyEvent.KEYCODE_MENU)
      {
          // Tracking the menu press is what makes the system deliver onKeyLongPress for it;
          // returning true claims the press.
          event.startTracking();
          
          return true;
      }
      else
      {
            return super.onKeyDown(keyCode, event);
      }
    }
    
    
    @Override
    public boolean onKeyLongPress ( int keyCode, KeyEvent event )
    {
      if ( keyCode == KeyEvent.KEYCODE_MENU)
        {
          // Returning false reports the long menu press as unhandled, so the system's default
          // handling applies.
          return false;
        }
        
        return super.onKeyLongPress(keyCode, event);
    }
    
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Views from the previous loadAd still have rootLayout as their parent; removing them
        // first lets loadAd add them again without an IllegalStateException.
        rootLayout.removeAllViews();
        loadAd(language, gameCode);
    }
    
    
    @Override
    protected void onPause()
    {
        super.onPause();
      
        // Skipped after closeAd or an early return from onCreate, since running is false then.
        if( running )
        {
          closeAd();
    
          // Game.g and Game.f are set and Game.cr is told of the pause only on this path.
          Game.g = true;
          Game.f = false;
          
          System.gc();
          Game.cr.onPause();
        }
    }
    
    /**
     * Returns at once; each call starts its own thread running a RetrieveItemsTask with these
     * arguments.
     */
    static public void retrieveItems(int country, String url, ItemsCallback callback)
    {
      (new Thread(new RetrieveItemsTask(url, country, callback))).start();
    }
    
    
    /**
     * Implemented in native code; calling it throws UnsatisfiedLinkError unless a library
     * providing it has been loaded.
     */
    public static native void nativeInit();
    
}
