package com.solsatra.android.ANMP.GloftL3HM;

import com.facebook.android.SessionEvents;

/**
 * A finished logout gives login state 0 and brings the game back.
 */
class LogoutListener implements SessionEvents.LogoutListener
{
  public void onLogoutBegin()
  {
  }

  public void onLogoutFinish()
  {
    // The state is set before returning, so the game reads 0 once it is back.
    FBAccessActivity.loginState = FBAccessActivity.STATE_LOGGED_OUT;
    FBAccessActivity.returnToGame();
  }
}
