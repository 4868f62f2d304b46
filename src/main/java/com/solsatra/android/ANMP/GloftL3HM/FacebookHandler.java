/*
 * Runs a queued Facebook action, chosen by the message code, on the main looper. The action's
 * arguments come from static fields of FBAccessActivity (graphRequest and the publish fields), so
 * the sender must set them before it sends the message.
 */
package com.solsatra.android.ANMP.GloftL3HM;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the queued action on the UI thread.
 */
class FacebookHandler extends Handler
{
  /**
   * The activity argument is not kept, because every case reads FBAccessActivity's statics.
   */
  FacebookHandler(FBAccessActivity activity)
  {
    // Binding to the main looper puts handleMessage on the UI thread, whatever thread builds the
    // handler.
    super(Looper.getMainLooper());
  }

  @Override
  public void handleMessage(Message msg)
  {
    // A code that matches no case is ignored.
    switch (msg.what)
    {
    case FBAccessActivity.ACTION_LOGIN:
      FBAccessActivity.fbLogin_call();
      break;
    case FBAccessActivity.ACTION_LOGOUT:
      FBAccessActivity.fbLogout_call();
      break;
    case FBAccessActivity.ACTION_GRAPH:
      FBAccessActivity.SendFaceBookGraph_call(FBAccessActivity.graphRequest);
      break;
    case FBAccessActivity.ACTION_PUBLISH:
      FBAccessActivity.PublishDialog_call(FBAccessActivity.publishName, FBAccessActivity.publishMessage,
          FBAccessActivity.publishImage, FBAccessActivity.publishText, FBAccessActivity.publishTargetUser);
      break;
    }
  }
}
