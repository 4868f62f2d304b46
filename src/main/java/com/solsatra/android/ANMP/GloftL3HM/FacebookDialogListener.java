/*
 * Reports how the publish dialog ended to the game through Game.nsetFBPublishResult and then calls
 * FBAccessActivity.returnToGame. Each of the three outcomes does both steps, in that order.
 */
package com.solsatra.android.ANMP.GloftL3HM;

import android.os.Bundle;

import com.facebook.android.Facebook;

/**
 * Hands the publish dialog's result to the game: 1 done, 0 cancelled, 2 failed.
 */
class FacebookDialogListener implements Facebook.DialogListener
{
  /**
   * The values bundle is not read, so any completion counts as published.
   */
  public void onComplete(Bundle values)
  {
    Game.nsetFBPublishResult(FBAccessActivity.RESULT_PUBLISHED);
    FBAccessActivity.returnToGame();
  }

  public void onCancel()
  {
    Game.nsetFBPublishResult(FBAccessActivity.RESULT_CANCELLED);
    FBAccessActivity.returnToGame();
  }

  public void onError(String error)
  {
    Game.nsetFBPublishResult(FBAccessActivity.RESULT_FAILED);
    FBAccessActivity.returnToGame();
  }
}
