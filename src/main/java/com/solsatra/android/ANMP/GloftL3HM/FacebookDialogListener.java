package com.solsatra.android.ANMP.GloftL3HM;

import android.os.Bundle;

import com.facebook.android.Facebook;

/**
 * Hands the publish dialog's result to the game: 1 done, 0 cancelled, 2 failed.
 */
class FacebookDialogListener implements Facebook.DialogListener
{
  public void onComplete(Bundle values)
  {
    Game.nsetFBPublishResult(FBAccessActivity.RESULT_1);
    FBAccessActivity.returnToGame();
  }

  public void onCancel()
  {
    Game.nsetFBPublishResult(FBAccessActivity.RESULT_0);
    FBAccessActivity.returnToGame();
  }

  public void onError(String error)
  {
    Game.nsetFBPublishResult(FBAccessActivity.RESULT_2);
    FBAccessActivity.returnToGame();
  }
}
