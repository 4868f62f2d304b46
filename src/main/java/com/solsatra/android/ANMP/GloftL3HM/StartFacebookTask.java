package com.solsatra.android.ANMP.GloftL3HM;

import android.content.Intent;

/**
 * Brings FBAccessActivity up from the game when it is not, then hands it the queued action.
 */
class StartFacebookTask implements Runnable
{
  public void run()
  {
    if (FBAccessActivity.instance == null)
    {
      FBAccessActivity.gameActivity.startActivity(new Intent(FBAccessActivity.gameActivity, FBAccessActivity.class));
      // bounded wait for onCreate
      for (int i = 0; i < 100 && FBAccessActivity.instance == null; i++)
      {
        try
        {
          // At most 100 sleeps of 100 ms, so about ten seconds before giving up.
          Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
          // An interrupt abandons the queued action without sending it.
          return;
        }
      }
    }
    FBAccessActivity activity = FBAccessActivity.instance;
    // If the activity is still null after the wait, the action is dropped.
    if (activity != null)
      activity.handler.sendEmptyMessage(FBAccessActivity.pendingAction);
  }
}
