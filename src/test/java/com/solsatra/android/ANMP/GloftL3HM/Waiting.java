package com.solsatra.android.ANMP.GloftL3HM;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.shadows.ShadowDialog;

/** Runs the main looper while the app's own threads work, up to ten seconds. */
public final class Waiting
{
    /**
     * Runs the main looper before each check so that posted callbacks can meet the condition; 400
     * checks 25 ms apart give about ten seconds.
     */
    public static void until(String what, BooleanSupplier condition)
    {
        boolean met = false;
        for (int i = 0; i < 400 && !met; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            met = condition.getAsBoolean();
            if (!met)
            {
                try
                {
                    Thread.sleep(25);
                }
                catch (InterruptedException e)
                {
                    // An interrupt ends the wait; the assertion below then fails unless the
                    // condition was already met.
                    break;
                }
            }
        }
        assertTrue("waited for " + what, met);
    }

    public static <T> T forValue(String what, Supplier<T> value)
    {
        Object[] seen = new Object[1];
        // A null value counts as not there yet, so this cannot wait for a null.
        until(what, () -> (seen[0] = value.get()) != null);
        @SuppressWarnings("unchecked")
        T result = (T) seen[0];
        return result;
    }

    /** The next activity that the given one starts. */
    public static Intent started(Activity from)
    {
        return forValue("a started activity", () -> shadowOf(from).getNextStartedActivity());
    }

    /** A dialog shown after the given one. */
    public static Dialog dialogAfter(Dialog previous)
    {
        return forValue("a new dialog", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // The latest dialog counts only if it is a different one and is still showing.
            return latest != previous && latest != null && latest.isShowing() ? latest : null;
        });
    }

    /** The text of the first view in the tree that shows one (a popup's, on the online-service screen), or null. */
    public static String shownText(View view)
    {
        // Searches depth-first, children in order; an empty TextView is skipped, and buttons count
        // because they are TextViews.
        if (view instanceof TextView && ((TextView) view).length() > 0)
            return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            String text = shownText(((ViewGroup) view).getChildAt(i));
            if (text != null)
                return text;
        }
        return null;
    }
}
