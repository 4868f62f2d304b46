package com.solsatra.android.ANMP.GloftL3HM;

/**
 * Queues a login on an activity that is already up.
 */
class LoginThread extends Thread
{
  private final FBAccessActivity activity;

  LoginThread(FBAccessActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // The handler runs the login on its own looper, not on this thread.
    activity.handler.sendEmptyMessage(FBAccessActivity.ACTION_LOGIN);
  }
}
