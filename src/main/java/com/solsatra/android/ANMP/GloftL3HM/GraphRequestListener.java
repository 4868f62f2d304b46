/*
 * Stores the Graph request's result in FBAccessActivity statics: either the body or the error
 * text, each with its own flag. In both cases responseReady is set after the data.
 */
package com.solsatra.android.ANMP.GloftL3HM;

import com.facebook.android.AsyncFacebookRunner;

/**
 * Keeps the Graph answer, or the error's text, for GetFBRespond / GetFBRespondError.
 */
class GraphRequestListener implements AsyncFacebookRunner.RequestListener
{
  public void onComplete(String response)
  {
    // The body is stored as received, including null.
    FBAccessActivity.responseBody = response;
    FBAccessActivity.hasResponse = true;
    FBAccessActivity.responseReady = true;
  }

  public void onError(String error)
  {
    FBAccessActivity.responseError = error;
    FBAccessActivity.hasResponseError = true;
    FBAccessActivity.responseReady = true;
  }
}
