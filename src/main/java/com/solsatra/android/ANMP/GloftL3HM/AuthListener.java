package com.solsatra.android.ANMP.GloftL3HM;

import com.facebook.android.SessionEvents;

/**
 * Sign-in success gives login state 2, failure 3; either way the game comes back.
 */
class AuthListener implements SessionEvents.AuthListener
{
  public void onAuthSucceed()
  {
    FBAccessActivity.loginState = FBAccessActivity.STATE_LOGGED_IN;
    // The state is set before returnToGame, so it is already in place when the game comes back.
    FBAccessActivity.returnToGame();
  }

  public void onAuthFail(String error)
  {
    FBAccessActivity.loginState = FBAccessActivity.STATE_LOGIN_FAILED;
    FBAccessActivity.returnToGame();
  }
}
