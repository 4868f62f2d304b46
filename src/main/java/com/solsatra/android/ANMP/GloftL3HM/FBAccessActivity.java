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
  static final int ACTION_CODE_1 = 1;
  static final int ACTION_CODE_2 = 2;
  static final int ACTION_CODE_3 = 3;
  static final int ACTION_CODE_4 = 4;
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
  private static String[] PERMISSIONS = { "offline_access", "read_stream", "publish_stream" };
  public static final int ACTIVITY_STATE_0 = 0;
  public static final int ACTIVITY_STATE_1 = 1;
  public static final int ACTIVITY_STATE_2 = 2;
  public static final int ACTIVITY_STATE_3 = 3;
  public static final int ACTIVITY_STATE_4 = 4;
  public static final int ACTIVITY_STATE_5 = 5;
  static final int MODE_0 = 0;
  static final int MODE_1 = 1;
  public static int activityState = 0;
  public static Activity gameActivity;
  public static int loginState = 0;
  public static int pendingAction = 0;
  public static boolean pendingLike = false;
  public static boolean needsRestart = false;
  static String publishImage = "";
  static String publishMessage = "";
  static String publishName = "";
  static String publishTargetUser = "";
  static String publishText = "";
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

  public static final int STATE_0 = 0;
  public static final int STATE_1 = 1;
  public static final int STATE_2 = 2;
  public static final int STATE_3 = 3;
  public static final int STATE_4 = 4;
  public static final int STATE_5 = 5;
  public static final int STATE_6 = 6;
  public static final int STATE_7 = 7;

  public static final int RESULT_0 = 0;
  public static final int RESULT_1 = 1;
  public static final int RESULT_2 = 2;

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
  static boolean hasResponse = false;
  static boolean hasResponseError = false;
  Handler handler = new FacebookHandler(this);

  /**
   * One-shot read: the flag is cleared, so a second call returns "" until a new response arrives.
   */
  public static String GetFBRespond()
  {
    if (hasResponse)
    {
      hasResponse = false;
      String str = "GetFBRespond:" + responseBody;
      return responseBody;
    }
    return "";
  }

  /**
   * One-shot read like GetFBRespond: the error text is handed out once, then "" until the next
   * error is flagged.
   */
  public static String GetFBRespondError()
  {
    if (hasResponseError)
    {
      hasResponseError = false;
      String str = "GetFBResponderror:" + responseError;
      return responseError;
    }
    return "";
  }

  /**
   * Only stores the arguments and queues action 4; the dialog itself is built later by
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
    pendingAction = ACTION_CODE_4;
    startFacebook();
    
    return 1;
  }

  
  /**
   * Builds and shows the dialog. The "likeAppDialog" name shows the like box instead and reports
   * result 1 right away. A targetUser longer than one char sends an "apprequests" dialog and
   * returns before the "stream.publish" dialog is built.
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
		  Game.nsetFBPublishResult(1);
		  return true;
	  }
	  //End of like dialog

	  String UserName = userName;
	  
	      // When targetUser and loginName are both longer than one char, loginName replaces
	      // userName in the text.
	      if(targetUser != null && targetUser.length() > 1 && loginName.length() > 1)
	        UserName = loginName;
	   
	  name = name.replace("{USERNAME}", UserName);
      message = message.replace("{USERNAME}", UserName);


	  JSONObject attachment = new JSONObject();
	  JSONObject media = new JSONObject();
	  String Action_Links = ""; 
	  
	  // The media entry only gets content when an image name longer than one char is given. It is
	  // resolved against WALL_URL_PREFIX.
	  if(image != null && image.length() > 1)
	  {
		   try 
		   {
			   String tmp = WALL_URL_PREFIX + image;
			   media.put("type", "image");
			   media.put("src", tmp);
		       media.put("href", APP_LINK_URL);
		   } catch (Exception e) 
		   {}
	  }
		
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

	  // Action links need text longer than one char. Otherwise Action_Links stays "" and the
	  // action_links param is left out below.
	  if(text != null && text.length() > 1)
	  { 
	      try 
	      {      	    	  
	    	  Action_Links = (new JSONStringer().array().object().key("text").value(new String(text)).key("href").value(APP_LINK_URL).endObject().endArray()).toString();    	  
	      } 
	      catch (Exception e) 
	      {}					
	  }

	  
	  {   
		  String str01 = "Share on Facebook";
		    if(targetUser != null && targetUser.length() > 1)
			  	str01 = "Share with your friend";
		  
	      Bundle params1 = new Bundle();
	      params1.putString("method", "stream.publish");
	                        
	      if(text != null && text.length() > 1)
	      {	     
	    	      params1.putString("api_key", FBAccessActivity.APP_ID);
	    		  params1.putString("user_message_prompt", str01);   
	    		  params1.putString("action_links", Action_Links);	
	    		  params1.putString("attachment", attachment.toString());		   
	      }
	      else
	      {	    
	    	      params1.putString("api_key", FBAccessActivity.APP_ID);
	    		  params1.putString("user_message_prompt", str01);   
	    		  params1.putString("attachment", attachment.toString());			  
	      }      
	      
	      params1.putString("app_id", facebook.d());      
	      
	      if(targetUser != null && targetUser.length() > 1)
	      {    	 
	    	  Bundle params2 = new Bundle();
	    	  
	    	  String ts01 = "toUser:" + targetUser;
	    	  String ms01 = "message:" + message;
	    	    	  
	          params2.putString("message", message);		
	   		  params2.putString("to", targetUser);	
	    	  params2.putString("method", "apprequests");
		      
	    	  facebook.dialog(FBAccessActivity.gameActivity, "apprequests", params2, new FacebookDialogListener());
	    	  
	    	  return true;
	      }
	      else
	      {
	    	 facebook.dialog(FBAccessActivity.gameActivity, "stream.publish", params1, new FacebookDialogListener());
	      }	    
	  }
	  return true;
  }



  /**
   * The like box is sized from the renderer's screen size minus a dp margin. With density 2.0,
   * 20dp becomes 40px of width and 60dp becomes 120px of height.
   */
  public static boolean PublishLikeDialog()
	{
		{

			int f_w = GameRenderer.screenWidth;
			int f_h = GameRenderer.screenHeight;

			DisplayMetrics metrics_1 = gameActivity.getResources().getDisplayMetrics();
  		
			f_w -= (int)(20 * metrics_1.density + 0.5f);

			f_h -= (int)(60 * metrics_1.density + 0.5f);
		
			Bundle params = new Bundle();			
			params.putString( "api_key",FBAccessActivity.APP_ID);

			params.putString( "colorscheme","light");
			params.putString( "header","false");
			params.putString( "width", ""+ f_w);
			params.putString( "height", ""+ f_h);
			params.putString( "href","http://www.facebook.com/examplestudio");  
			params.putString( "show_faces","true");
			params.putString( "stream","false");
			
			String str = "http://www.facebook.com/plugins/likebox.php?" + Util.encodeUrl(params);
			
			new FbDialog(gameActivity, str, new FacebookDialogListener()).show();			

			return true;
		}
	}

  
  
  

  /**
   * Queues action 3 and also sends the request at once. graphRequest keeps the raw string.
   */
  public static int SendFaceBookGraph(String paramString)// Entry point. called from JNI.
  {
	   graphRequest = paramString;
	   FBAccessActivity.pendingAction = ACTION_CODE_3;
	   SendFaceBookRequest(true,paramString,null,null ); 
	   
	   return 1;
  }
  
  public static int SendFaceBookGraph_call(String paramString)// Entry point. called from JNI.
  {
	String ts = "SendFaceBookGraph_call "+paramString;   
	
	boolean rtn = SendFaceBookRequest(true,paramString,null,null ); 
		  
    return 0;
  }

  static int SendFaceBookRequest(String paramString)
  {

	return 1;  
  }

  /**
   * Only the Graph path (paramBoolean true) is handled, and the result always comes back through
   * GraphRequestListener, never through the return value. responseReady is cleared first so
   * callers wait for the new answer.
   */
  public static boolean SendFaceBookRequest(boolean paramBoolean,String Path,String OutType,String Body)
  {
	    if(facebook != null)
	    {	    
	        responseReady = false;
	        
			if (paramBoolean)
			{
			      String Str1 = getMainStringofGraphString(Path);			      
			      Bundle param = getParamofGraphString(Path);
			      asyncRunner.request(Str1,param,new GraphRequestListener());
			}
	    }
        return false;   
  }
  


  /**
   * Same setup as onCreate. The initialized flag keeps the static session and listeners from being
   * built twice. returnToGame clears it so they are rebuilt next time.
   */
  private void initFacebook()
  {
    if (!initialized)
    {
      facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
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
   * Only the first 52 bytes (indices 0 to 51) are checked, and longer arrays pass after that. A
   * byte can never exceed 127 in Java, so only negative bytes fail the test.
   */
  public static boolean checkByteIsString(byte[] paramArrayOfByte)
  {
    for (int j = 0; j < paramArrayOfByte.length; j++)
    {
      if ((paramArrayOfByte[j] > 128) || (paramArrayOfByte[j] < 0))
      	  return false;      	  
      if(j > 50)
    	  return true;
    }
    return true;
  }


  /**
   * Reports 0 until the session object exists, whatever loginState holds.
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
    pendingAction = ACTION_CODE_1;
    startFacebook();
  }

  public static void fbLogin_call()
  {
	  
	// The state is set to 1 before the login flow starts, so fbGetState reports it during the
	// flow.
	loginState = 1;  
	loginOut.a();
  }
  
  public static void fbLogout()
  {
    pendingAction = ACTION_CODE_2;
    startFacebook();
  }

  public static void fbLogout_call()
  {
	loginOut.b();
  }
  
  public static FBAccessActivity getFacebook()
  {
    new StringBuilder("getFacebook mThis=").append(instance == null ? 0 : 1).toString();
    return instance;
  }

  public static String getLoginName()
  {
    return loginName;
  }



  /**
   * Returns the path before the first '?', for example "me/feed?limit=5" gives "me/feed". With no
   * '?' the whole string is returned.
   */
  static String getMainStringofGraphString(String paramString)
  {
	StringBuffer localStringBuffer = new StringBuffer();
    for (int i = 0; i < paramString.length(); i++)
    {	
      char c = paramString.charAt(i);

      if (c == '?')
    	  return localStringBuffer.toString();

      localStringBuffer.append(paramString.charAt(i));
    }
    
    return localStringBuffer.toString();
  }
  
    /**
     * Walks the tokens as key, "=", value, "&". A token after "=" is stored under the last key
     * seen. For [a,=,1,&,b,=,2] this gives a=1 and b=2. With no query, the Bundle is empty.
     */
    static Bundle getParamofGraphString(String paramString)
  {
	String[] paramStrings = getParamofGraphString_1(paramString);	
	Bundle pb = new Bundle();
	
	if (paramStrings != null )
    {
      boolean bool = false;
      String tmp_key = null;
        				  
		for(int i = 0; i < paramStrings.length; i++)
		{
		        
		   if (paramStrings[i].compareTo("=") == 0)				   
		   {
			   bool = true;
		   } 
		   else if (paramStrings[i].compareTo("&") == 0)
		   {
			   bool = false;
		   } 
		   else if(bool == false)
		   {
			   tmp_key = paramStrings[i];			   	   
		   } 
		   else if(bool == true)
		   {
			   pb.putString(tmp_key, paramStrings[i]);
		   }      
		 }
	}
	
	return pb;
  }
  
  /**
   * Splits the query after '?' into tokens, with each '=' and '&' as a token of its own. For
   * "x?a=1&b=2" the result is [a,=,1,&,b,=,2], and q ends at 6 for 7 tokens. Returns null with no
   * '?' or with no separator at all.
   */
  static String[] getParamofGraphString_1(String paramString)
  {
	    final int Max_int = 200;
	    StringBuffer[] StringBuffers = new StringBuffer[Max_int];
	    String[] paramStrings;
	    int i = paramString.indexOf("?");
	    
	    if (i == -1)
	    {
	      paramStrings = null;
	    }
	    else    
	    {
	      String str = paramString.substring(i + 1, paramString.length());
	      
	      // split the query into tokens; every '=' and '&' becomes a token of its own
	      StringBuffer[] localStringBuffers = StringBuffers;	       
	      int q = 0;
	      
	          for (int i_Length_2 = 0; i_Length_2 < str.length(); i_Length_2++)
	            {
	              char c = str.charAt(i_Length_2);
	              
	              if((c == '=') || (c == '&'))
	              {
	            	  	// q moves past the text token before storing the separator, then moves
	            	  	// again so the next text starts in a fresh slot.
	            	  	q++;
	            	  	{
			                localStringBuffers[q] = new StringBuffer();
			            	localStringBuffers[q].append(c);  
		            		q++;		                	
	              		}
	              }
	              else
	              {
					  if(localStringBuffers[q] == null)
					  {
						  localStringBuffers[q] = new StringBuffer();	            	   
					  }
	            	  
	            	  localStringBuffers[q].append(c);                   
	              }
	            }
	            
	                     	          
	          if(q == 0)
	        	  paramStrings = null;
	          else
	          {
		          paramStrings = new String[q+1];	          
		          for (int j = 0; j < q+1; j++)
		        	  paramStrings[j] = localStringBuffers[j] == null ? "" : localStringBuffers[j].toString();
	          }	     	        
	    }
	   return paramStrings;
  }
  
	public static void returnToGame()
	{
	  if (instance != null)
	  {
		  try
		  {
		   // The game is only brought back explicitly when its activity is singleInstance.
		   // Otherwise finishing this activity reveals it.
		   if(instance.getPackageManager().getActivityInfo(new ComponentName("com.solsatra.android.ANMP.GloftL3HM", "com.solsatra.android.ANMP.GloftL3HM.Game"), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)
		   {
			   Intent intent = new Intent(instance, Game.class);
			   
			   instance.startActivity(intent);		   
		   }
		  } catch (Exception ex) {}
				
		  // After finishing, initialized is cleared so the next onCreate rebuilds the session and
		  // registers the listeners again.
		  instance.finish();
		  instance = null;
		  FBAccessActivity.initialized = false;
	  }
	 
	  return;
	}
  
  
  public static void setGameActivity(Activity paramActivity)
  {
    gameActivity = paramActivity;
  }

  public static void setLoginName(String name)
  {
    loginName = name;
  }

  public static void setUserName(String name)
  {
    userName = name;
  }

  public static void startFacebook()
  {
    new Thread(new StartFacebookTask()).start();
  }

  public final void startLoginThread()
  {
	  
    new LoginThread(this).start();
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    String str = "onActivityResult(" + paramInt1 + ", " + paramInt2 + ", ...)";
    // This forwards the login result to the SDK, which completes authorization.
    facebook.authorizeCallback(paramInt1, paramInt2, paramIntent);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    instance = this;
    if (!initialized)
    {
      facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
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
    activityState = 2;
  }

  @Override
  protected void onResume()
  {
    // Set in onWindowFocusChanged when focus changes while paused. The queued action is restarted
    // on resume.
    if (needsRestart)
    {
      startFacebook();
      needsRestart = false;
    }
    super.onResume();
    activityState = 4;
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
    activityState = 5;
  }
  

  @Override
  public void onWindowFocusChanged(boolean paramBoolean)
  {
    String str = "onWindowFocusChanged(" + paramBoolean + ")";
    // State 2 is the paused state set in onPause.
    if (activityState == 2)
      needsRestart = true;
    super.onWindowFocusChanged(paramBoolean);
  }
}
