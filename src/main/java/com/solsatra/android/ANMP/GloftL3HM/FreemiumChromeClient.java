/*
 * Adds a centered label to IGPFreemiumActivity.rootLayout while the page's load progress is below
 * 100, and removes it at 100. Whether the label has a parent tells whether it is currently shown.
 */
package com.solsatra.android.ANMP.GloftL3HM;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows the loading text of the language while the page loads.
 */
class FreemiumChromeClient extends WebChromeClient
{
    private final TextView loadingText;

    FreemiumChromeClient(IGPFreemiumActivity activity)
    {
        loadingText = new TextView(activity);
    }

    @Override
    public void onProgressChanged(WebView view, int progress)
    {
        ViewGroup parent = (ViewGroup) loadingText.getParent();
        // Checking the parent keeps repeated progress updates from adding the label again, which
        // would throw, since a view can have only one parent.
        if (progress < 100 && parent == null)
        {
            // The text is looked up by languageIndex each time the label is shown, so a language
            // change takes effect on the next load.
            loadingText.setText(IGPFreemiumActivity.loadingTextIds[IGPFreemiumActivity.languageIndex]);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            IGPFreemiumActivity.rootLayout.addView(loadingText, params);
        }
        else if (progress >= 100 && parent != null)
        {
            // The label is removed from whichever parent holds it, so the same TextView can be
            // added again on a later load.
            parent.removeView(loadingText);
        }
    }
}
