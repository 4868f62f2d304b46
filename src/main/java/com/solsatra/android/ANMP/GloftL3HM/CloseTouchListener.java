package com.solsatra.android.ANMP.GloftL3HM;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch that ends on the close button closes the screen.
 */
class CloseTouchListener implements View.OnTouchListener
{
    private final IGPFreemiumActivity activity;

    CloseTouchListener(IGPFreemiumActivity activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        if (InfoTouchListener.endsOn(view, event))
            activity.closeAd();
        // Returns true even for the first touch, since a view that does not consume it gets no
        // lift to act on.
        return true;
    }
}
