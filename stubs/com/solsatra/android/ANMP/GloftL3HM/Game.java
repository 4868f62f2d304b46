package com.solsatra.android.ANMP.GloftL3HM;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.solsatra.android.ANMP.GloftL3HM.GLUtils.SUtils;

/**
 * Stand-in for the game: its native engine and main activity are not rebuilt. It holds only what
 * the screens of this app call, and hands itself to them as the real game does when it starts:
 * the context of the shared helpers, the Facebook bridge's game activity and the renderer's size.
 */
public class Game extends Activity
{
    /** The engine's view. */
    public static EngineView cr = null;
    public static boolean f = false;
    public static boolean g = false;
    public static GLiveListener gliveListener = new GLiveListener();

    /** The names and the publish result that the engine keeps. */
    public static String loginName = "";
    public static String userName = "";
    public static int publishResult = -1;

    public static class EngineView extends View
    {
        public boolean covered = false;
        public boolean paused = false;

        public EngineView(Context context)
        {
            super(context);
        }

        /** A screen of the app now covers the engine. */
        public void a()
        {
            covered = true;
        }

        public void onPause()
        {
            paused = true;
        }
    }

    public static class GLiveListener
    {
        public boolean started = false;

        public void onGLiveStarted()
        {
            started = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SUtils.setContext(this);
        cr = new EngineView(this);
        setContentView(cr);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        GameRenderer.screenWidth = metrics.widthPixels;
        GameRenderer.screenHeight = metrics.heightPixels;
        FBAccessActivity.setGameActivity(this);
    }

    public static void ngetLoginName()
    {
        FBAccessActivity.setLoginName(loginName);
    }

    public static void ngetUserName()
    {
        FBAccessActivity.setUserName(userName);
    }

    public static void nsetFBPublishResult(int result)
    {
        publishResult = result;
    }
}
