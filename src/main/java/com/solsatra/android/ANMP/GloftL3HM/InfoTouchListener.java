package com.solsatra.android.ANMP.GloftL3HM;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch that ends on the info button shows the game-information page.
 */
class InfoTouchListener implements View.OnTouchListener
{
    InfoTouchListener(IGPFreemiumActivity activity)
    {
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        if (endsOn(view, event))
            IGPFreemiumActivity.webView.loadUrl(IGPFreemiumActivity.gameInfoUrl);
        // Returning true keeps the first touch, which is needed to get the lift.
        return true;
    }

    /** Whether the touch is lifted inside the view. */
    static boolean endsOn(View view, MotionEvent event)
    {
        // Coordinates are relative to the view, so 0 to width and 0 to height is inside. A touch
        // lifted outside does nothing.
        return event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() <= view.getWidth()
                && event.getY() >= 0 && event.getY() <= view.getHeight();
    }
}
