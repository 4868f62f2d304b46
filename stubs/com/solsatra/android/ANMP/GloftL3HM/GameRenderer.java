package com.solsatra.android.ANMP.GloftL3HM;

/**
 * Stand-in for the game's GL renderer (not rebuilt): only the screen size it keeps.
 */
public class GameRenderer
{
    public static int screenWidth = 0;
    public static int screenHeight = 0;
}
