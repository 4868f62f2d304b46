/*
 * Bridges the game to the Facebook SDK through static state. Entry points such as fbLogin,
 * fbLogout and PublishDialog only record pendingAction (plus any arguments) and start
 * StartFacebookTask on a new thread, while the *_call methods do the real SDK work. Graph requests
 * go straight to asyncRunner, and GraphRequestListener answers them; GetFBRespond and
 * GetFBRespondError each hand an answer out once. The facebook, asyncRunner and loginOut objects
 * are built in onCreate only while initialized is false, and returnToGame resets that flag so the
 * next onCreate builds them again. Lifecycle callbacks keep activityState current, so a focus
 * change while paused restarts the start task on the next resume.
 */
package com.solsatra.android.ANMP.GloftL3HM;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FbDialog;
import com.facebook.android.Login_out;
import com.facebook.android.SessionEvents;
import com.facebook.android.SessionStore;
import com.facebook.android.Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class FBAccessActivity extends Activity
{
  /**
   * Values stored in pendingAction just before startFacebook is called, naming the deferred
   * operation.
   */
  static final int ACTION_LOGIN = 1;
  static final int ACTION_LOGOUT = 2;
  static final int ACTION_GRAPH = 3;
  static final int ACTION_PUBLISH = 4;
  static final int ACTION_CODE_5 = 5;
  public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
  static String APP_LINK_URL = "http://ads.example/redir/?from=L3HM&op=ANMP&ctg=FBOOK&game=L3HM";
  public static final int REQUEST_CODE_9 = 9;
  public static final int REQUEST_CODE_10 = 10;
  public static final int REQUEST_CODE_11 = 11;
  public static final int REQUEST_CODE_12 = 12;
  public static final int REQUEST_CODE_13 = 13;
  public static final int REQUEST_CODE_14 = 14;
  public static final int REQUEST_CODE_15 = 15;
  public static final int REQUEST_CODE_16 = 16;
  /**
   * Passed with the facebook object to loginOut.a during setup in onCreate.
   */
  private static String[] PERMISSIONS = { "offline_access", "read_stream", "publish_stream" };
  public static final int ACTIVITY_STATE_0 = 0;
  public static final int ACTIVITY_STATE_1 = 1;
  public static final int ACTIVITY_STATE_PAUSED = 2;
  public static final int ACTIVITY_STATE_3 = 3;
  public static final int ACTIVITY_STATE_RESUMED = 4;
  public static final int ACTIVITY_STATE_STOPPED = 5;
  static final int MODE_0 = 0;
  static final int MODE_1 = 1;
  /**
   * Holds ACTIVITY_STATE_* values written by onPause, onResume and onStop; onWindowFocusChanged
   * reads it.
   */
  public static int activityState = 0;
  public static Activity gameActivity;
  /**
   * Set to STATE_LOGGING_IN by fbLogin_call; fbGetState reports it only once facebook exists.
   */
  public static int loginState = 0;
  public static int pendingAction = 0;
  public static boolean pendingLike = false;
  /**
   * Set when window focus changes while paused; onResume consumes it once and clears it.
   */
  public static boolean needsRestart = false;
  static String publishImage = "";
  static String publishMessage = "";
  static String publishName = "";
  static String publishTargetUser = "";
  static String publishText = "";
  /**
   * Cleared by SendFaceBookRequest before each Graph request is sent.
   */
  static boolean responseReady = false;
  static String graphRequest = "";
  public static String loginName = "";
  public static FBAccessActivity instance = null;
  static String responseBody = "";
  static String responseError = "";
  public static String userName = "";
  private static boolean initialized = false;
  private static Context context = null;
  public static Facebook facebook = null;
  public static AsyncFacebookRunner asyncRunner = null;
  public static Login_out loginOut = null;

  public static final int STATE_LOGGED_OUT = 0;
  public static final int STATE_LOGGING_IN = 1;
  public static final int STATE_LOGGED_IN = 2;
  public static final int STATE_LOGIN_FAILED = 3;
  public static final int STATE_4 = 4;
  public static final int STATE_5 = 5;
  public static final int STATE_6 = 6;
  public static final int STATE_7 = 7;

  public static final int RESULT_CANCELLED = 0;
  public static final int RESULT_PUBLISHED = 1;
  public static final int RESULT_FAILED = 2;

  public static final int STEP_0 = 0;
  public static final int STEP_1 = 1;
  public static final int STEP_2 = 2;
  public static final int STEP_3 = 3;
  public static final int STEP_4 = 4;
  public static final int STEP_5 = 5;
  public static final int STEP_6 = 6;
  public static final int STEP_7 = 7;
  public static final int STEP_8 = 8;
  public static final String TAG = "FBAccessActivity";
  static String WALL_URL_PREFIX = "http://content.example/productfiles/1140/wall/";
  /**
   * Each flag pairs with responseBody or responseError; the getters return that text only while
   * the flag is set.
   */
  static boolean hasResponse = false;
  static boolean hasResponseError = false;
  Handler handler = new FacebookHandler(this);

  /**
   * Returns responseBody once and clears hasResponse, so a second call before the next answer
   * returns "".
   */
  public static String GetFBRespond()
  {
    if (hasResponse)
    {
      hasResponse = false;
      return responseBody;
    }
    return "";
  }

  /**
   * Same one-shot read as GetFBRespond, using hasResponseError and responseError.
   */
  public static String GetFBRespondError()
  {
    if (hasResponseError)
    {
      hasResponseError = false;
      return responseError;
    }
    return "";
  }

  /**
   * Only stores the arguments and queues ACTION_PUBLISH; the dialog itself is built later by
   * PublishDialog_call once the background start task runs. A null name is refused with 0 and
   * nothing is queued.
   */
  public static int PublishDialog(String name, String message, String image, String text, String targetUser)
  {
    if(name == null)
    	return 0;
    publishName = name;
    publishMessage = message;
    publishImage = image;
    publishText = text;
    publishTargetUser = targetUser;
    pendingAction = ACTION_PUBLISH;
    startFacebook();
    
    return 1;
  }

  
  /**
   * Builds and shows the dialog. The "likeAppDialog" name shows the like box instead and reports
   * RESULT_PUBLISHED right away. A targetUser longer than one char sends an "apprequests" dialog
   * and returns before the "stream.publish" dialog is built.
   */
  public static boolean PublishDialog_call(String name, String message, String image, String text, String targetUser)
  {	  
	  if(name == null)
	    	return false;
	  
	  //need to get the loginName & userName or non data will get back 	  
	  Game.ngetLoginName();
	  Game.ngetUserName();
	 
	  //handling the publishLikeDialog
	  if(name.equals("likeAppDialog") )
	  {
		  PublishLikeDialog();
		  Game.nsetFBPublishResult(RESULT_PUBLISHED);
		  return true;
	  }
	  //End of like dialog

	  String shownName = userName;
	  
	      if(targetUser != null && targetUser.length() > 1 && loginName.length() > 1)
	        shownName = loginName;
	   
	  name = name.replace("{USERNAME}", shownName);
      message = message.replace("{USERNAME}", shownName);


	  JSONObject attachment = new JSONObject();
	  JSONObject media = new JSONObject();
	  String actionLinks = ""; 
	  
	  // The media entry is built only for an image name longer than one char. Its src is
	  // WALL_URL_PREFIX followed by the image name, so "a.png" is appended directly after the
	  // prefix. JSON errors are swallowed, leaving a partly filled object.
	  if(image != null && image.length() > 1)
	  {
		   try 
		   {
			   media.put("type", "image");
			   media.put("src", WALL_URL_PREFIX + image);
		       media.put("href", APP_LINK_URL);
		   } catch (Exception e) 
		   {}
	  }
		
	  // The same image test decides whether the attachment carries a one-element media array or
	  // only name and description.
	  if(image != null && image.length() > 1)
	  { 
	      try 
	      {      	    	  
	    	  attachment.put("name", name);
	    	  attachment.put("description", message);    
	    	  attachment.put("media", (new JSONArray()).put(media));    	  
	      } 
	      catch (Exception e) 
	      {}
		}
		else   
		{  
		    try 
		    {       
		    	attachment.put("name", name);
		    	attachment.put("description", message);        	  
		    } catch (Exception e) 
		    {}
		}

	  // Action links need text longer than one char. Otherwise actionLinks stays "" and the
	  // action_links param is left out below.
	  if(text != null && text.length() > 1)
	  { 
	      try 
	      {      	    	  
	    	  // Yields a one-element JSON array of the form [{"text":text,"href":APP_LINK_URL}].
	    	  actionLinks = (new JSONStringer().array().object().key("text").value(text).key("href").value(APP_LINK_URL).endObject().endArray()).toString();    	  
	      } 
	      catch (Exception e) 
	      {}					
	  }

	  
	  {   
		  // The prompt wording depends only on whether a friend target is present.
		  String prompt = "Share on Facebook";
		    if(targetUser != null && targetUser.length() > 1)
			  	prompt = "Share with your friend";
		  
	      Bundle publishParams = new Bundle();
	      publishParams.putString("method", "stream.publish");
	                        
	      // Both branches set api_key, user_message_prompt and attachment; only action_links
	      // differs.
	      if(text != null && text.length() > 1)
	      {	     
	    	      publishParams.putString("api_key", FBAccessActivity.APP_ID);
	    		  publishParams.putString("user_message_prompt", prompt);   
	    		  publishParams.putString("action_links", actionLinks);	
	    		  publishParams.putString("attachment", attachment.toString());		   
	      }
	      else
	      {	    
	    	      publishParams.putString("api_key", FBAccessActivity.APP_ID);
	    		  publishParams.putString("user_message_prompt", prompt);   
	    		  publishParams.putString("attachment", attachment.toString());			  
	      }      
	      
	      publishParams.putString("app_id", facebook.getAppId());      
	      
	      // The apprequests dialog sends just message, to and method, so the attachment and action
	      // links built above are not sent with it.
	      if(targetUser != null && targetUser.length() > 1)
	      {    	 
	    	  Bundle requestParams = new Bundle();
	    	  
	          requestParams.putString("message", message);		
	   		  requestParams.putString("to", targetUser);	
	    	  requestParams.putString("method", "apprequests");
		      
	    	  facebook.dialog(FBAccessActivity.gameActivity, "apprequests", requestParams, new FacebookDialogListener());
	    	  
	    	  return true;
	      }
	      else
	      {
	    	 facebook.dialog(FBAccessActivity.gameActivity, "stream.publish", publishParams, new FacebookDialogListener());
	      }	    
	  }
	  return true;
  }



  /**
   * Shows the like box in an FbDialog sized from GameRenderer's screen size minus margins given in
   * dp. At density 2.0 the width loses (int)(40.5) = 40 px and the height loses (int)(120.5) = 120
   * px; the +0.5f rounds to the nearest pixel.
   */
  public static boolean PublishLikeDialog()
	{
		{

			int width = GameRenderer.screenWidth;
			int height = GameRenderer.screenHeight;

			DisplayMetrics metrics = gameActivity.getResources().getDisplayMetrics();
  		
			width -= (int)(20 * metrics.density + 0.5f);

			height -= (int)(60 * metrics.density + 0.5f);
		
			Bundle params = new Bundle();			
			params.putString( "api_key",FBAccessActivity.APP_ID);

			params.putString( "colorscheme","light");
			params.putString( "header","false");
			params.putString( "width", ""+ width);
			params.putString( "height", ""+ height);
			params.putString( "href","http://www.facebook.com/examplestudio");  
			params.putString( "show_faces","true");
			params.putString( "stream","false");
			
			// Util.encodeUrl turns the bundle into the query string appended to the plugin URL.
			String url = "http://www.facebook.com/plugins/likebox.php?" + Util.encodeUrl(params);
			
			new FbDialog(gameActivity, url, new FacebookDialogListener()).show();			

			return true;
		}
	}

  
  
  

  /**
   * Queues ACTION_GRAPH and also sends the request at once. graphRequest keeps the raw string.
   */
  public static int SendFaceBookGraph(String graphString)// Entry point. called from JNI.
  {
	   graphRequest = graphString;
	   FBAccessActivity.pendingAction = ACTION_GRAPH;
	   SendFaceBookRequest(true,graphString,null,null ); 
	   
	   return 1;
  }
  
  /**
   * Sends the request without touching graphRequest or pendingAction, and returns 0 where
   * SendFaceBookGraph returns 1.
   */
  public static int SendFaceBookGraph_call(String graphString)// Entry point. called from JNI.
  {
	SendFaceBookRequest(true,graphString,null,null ); 
		  
    return 0;
  }

  static int SendFaceBookRequest(String graphString)
  {

	return 1;  
  }

  /**
   * Only the Graph path (isGraph true) is handled, and the result always comes back through
   * GraphRequestListener, never through the return value. responseReady is cleared first so
   * callers wait for the new answer.
   */
  public static boolean SendFaceBookRequest(boolean isGraph,String graphString,String outType,String body)
  {
	    // With no facebook object yet, nothing is sent and responseReady keeps its old value.
	    if(facebook != null)
	    {	    
	        responseReady = false;
	        
			if (isGraph)
			{
			      // Splits "path?query" into the request path and a Bundle of query parameters;
			      // see the two parser helpers below.
			      String path = getMainStringofGraphString(graphString);			      
			      Bundle params = getParamofGraphString(graphString);
			      asyncRunner.request(path,params,new GraphRequestListener());
			}
	    }
        return false;   
  }
  


  private void initFacebook()
  {
    if (!initialized)
    {
      facebook = new Facebook(APP_ID);
      asyncRunner = new AsyncFacebookRunner(facebook);

      SessionStore.restore(facebook, this);
      SessionEvents.addAuthListener(new AuthListener());
      SessionEvents.addLogoutListener(new LogoutListener());
      loginOut = new Login_out();
      loginOut.a(this, facebook, PERMISSIONS);
      initialized = true;
    }
    
  }

    
  /**
   * Checks bytes 0 to 51 at most: the j > 50 test runs after byte j is checked, so 52 bytes are
   * examined before it returns true. Any negative byte among them gives false, and an empty array
   * gives true.
   */
  public static boolean checkByteIsString(byte[] bytes)
  {
    for (int j = 0; j < bytes.length; j++)
    {
      if ((bytes[j] > 128) || (bytes[j] < 0))
      	  return false;      	  
      if(j > 50)
    	  return true;
    }
    return true;
  }


  /**
   * Reports 0 (STATE_LOGGED_OUT) until the SDK object exists, whatever loginState holds.
   */
  public static int fbGetState()
  {

    if (facebook == null)
    {
	  return 0;
    }
    return loginState;
  }
  
  public static void fbLogin()
  {
    pendingAction = ACTION_LOGIN;
    startFacebook();
  }

  /**
   * loginState is set before loginOut.a() runs so fbGetState already shows the attempt in
   * progress.
   */
  public static void fbLogin_call()
  {
	  
	loginState = STATE_LOGGING_IN;  
	loginOut.a();
  }
  
  public static void fbLogout()
  {
    pendingAction = ACTION_LOGOUT;
    startFacebook();
  }

  public static void fbLogout_call()
  {
	loginOut.b();
  }
  
  public static FBAccessActivity getFacebook()
  {
    return instance;
  }

  public static String getLoginName()
  {
    return loginName;
  }



  /**
   * Copies characters up to the first '?', so "me/feed?limit=5" gives "me/feed"; with no '?' the
   * whole string comes back.
   */
  static String getMainStringofGraphString(String graphString)
  {
	StringBuffer path = new StringBuffer();
    for (int i = 0; i < graphString.length(); i++)
    {	
      char c = graphString.charAt(i);

      if (c == '?')
    	  return path.toString();

      path.append(graphString.charAt(i));
    }
    
    return path.toString();
  }
  
    /**
     * The "=" token switches to value mode and "&" switches back. In key mode a plain token
     * becomes the key, and in value mode it is stored under the last key. Tokens [fields, =, name,
     * &, limit, =, 5] give {fields: name, limit: 5}. Null tokens give an empty Bundle.
     */
    static Bundle getParamofGraphString(String graphString)
  {
	String[] tokens = getTokensofGraphString(graphString);	
	Bundle params = new Bundle();
	
	if (tokens != null )
    {
      boolean inValue = false;
      String key = null;
        				  
		for(int i = 0; i < tokens.length; i++)
		{
		        
		   if (tokens[i].compareTo("=") == 0)				   
		   {
			   inValue = true;
		   } 
		   else if (tokens[i].compareTo("&") == 0)
		   {
			   inValue = false;
		   } 
		   else if(inValue == false)
		   {
			   key = tokens[i];			   	   
		   } 
		   else if(inValue == true)
		   {
			   params.putString(key, tokens[i]);
		   }      
		 }
	}
	
	return params;
  }
  
  static String[] getTokensofGraphString(String graphString)
  {
	    final int maxTokens = 200;
	    StringBuffer[] buffers = new StringBuffer[maxTokens];
	    String[] tokens;
	    // Without a '?' there is no query, and the result is null.
	    int i = graphString.indexOf("?");
	    
	    if (i == -1)
	    {
	      tokens = null;
	    }
	    else    
	    {
	      String query = graphString.substring(i + 1, graphString.length());
	      
	      // split the query into tokens; every '=' and '&' becomes a token of its own
	      int q = 0;
	      
	          for (int k = 0; k < query.length(); k++)
	            {
	              char c = query.charAt(k);
	              
	              // Each separator first advances q, then fills its own slot and advances again,
	              // so "a=b&c=d" becomes slots [a, =, b, &, c, =, d] with q ending at 6.
	              if((c == '=') || (c == '&'))
	              {
	            	  	q++;
	            	  	{
			                buffers[q] = new StringBuffer();
			            	buffers[q].append(c);  
		            		q++;		                	
	              		}
	              }
	              else
	              {
					  if(buffers[q] == null)
					  {
						  buffers[q] = new StringBuffer();	            	   
					  }
	            	  
	            	  buffers[q].append(c);                   
	              }
	            }
	            
	                     	          
	          // A query with no '=' or '&' leaves q at 0 and yields null. Otherwise slots 0..q are
	          // returned, and unfilled slots become "", so "a=" gives [a, =, ""].
	          if(q == 0)
	        	  tokens = null;
	          else
	          {
		          tokens = new String[q+1];	          
		          for (int j = 0; j < q+1; j++)
		        	  tokens[j] = buffers[j] == null ? "" : buffers[j].toString();
	          }	     	        
	    }
	   return tokens;
  }
  
	/**
	 * Reopens Game only when its manifest launchMode is singleInstance, and ignores any lookup
	 * failure. It then finishes this activity and clears instance and initialized so the next
	 * onCreate builds fresh SDK objects.
	 */
	public static void returnToGame()
	{
	  if (instance != null)
	  {
		  try
		  {
		   if(instance.getPackageManager().getActivityInfo(new ComponentName("com.solsatra.android.ANMP.GloftL3HM", "com.solsatra.android.ANMP.GloftL3HM.Game"), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)
		   {
			   Intent intent = new Intent(instance, Game.class);
			   
			   instance.startActivity(intent);		   
		   }
		  } catch (Exception ex) {}
				
		  instance.finish();
		  instance = null;
		  FBAccessActivity.initialized = false;
	  }
	 
	  return;
	}
  
  
  public static void setGameActivity(Activity activity)
  {
    gameActivity = activity;
  }

  public static void setLoginName(String name)
  {
    loginName = name;
  }

  public static void setUserName(String name)
  {
    userName = name;
  }

  /**
   * Every call starts a new thread and returns without waiting for the task.
   */
  public static void startFacebook()
  {
    new Thread(new StartFacebookTask()).start();
  }

  public final void startLoginThread()
  {
	  
    new LoginThread(this).start();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Hands the login result back to the SDK so an authorization started from this activity can
    // complete.
    facebook.authorizeCallback(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Set before setup so static helpers such as returnToGame and getFacebook see this activity.
    instance = this;
    if (!initialized)
    {
      facebook = new Facebook(APP_ID);
      asyncRunner = new AsyncFacebookRunner(facebook);

      SessionStore.restore(facebook, this);
      SessionEvents.addAuthListener(new AuthListener());
      SessionEvents.addLogoutListener(new LogoutListener());
      loginOut = new Login_out();
      loginOut.a(this, facebook, PERMISSIONS);
      initialized = true;
    }
    

    
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    instance = null;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    activityState = ACTIVITY_STATE_PAUSED;
  }

  @Override
  protected void onResume()
  {
    // Runs the start task again only after a focus change seen while paused, then clears the flag
    // so it runs once.
    if (needsRestart)
    {
      startFacebook();
      needsRestart = false;
    }
    super.onResume();
    activityState = ACTIVITY_STATE_RESUMED;
  }

  
  @Override
  protected void onStart()
  {
    super.onStart();
  }

  
  @Override
  protected void onStop()
  {
    super.onStop();
    activityState = ACTIVITY_STATE_STOPPED;
  }
  

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    // The paused state is set in onPause.
    if (activityState == ACTIVITY_STATE_PAUSED)
      needsRestart = true;
    super.onWindowFocusChanged(hasFocus);
  }
}
