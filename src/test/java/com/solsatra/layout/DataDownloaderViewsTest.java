/*
 * Checks that DataDownloaderButton and DataDownloaderTextView, built with no attributes, each get
 * a typeface that differs from a plain TextView's default.
 */
package com.solsatra.layout;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataDownloaderViewsTest
{
    @Test
    public void bothViewsTakeTheAssetFont()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a null attribute set the font cannot come from XML, so the views must set it
        // themselves.
        Typeface button = new DataDownloaderButton(activity, null).getTypeface();
        Typeface text = new DataDownloaderTextView(activity, null).getTypeface();
        Typeface plain = new TextView(activity).getTypeface();
        assertNotNull(button);
        assertNotEquals(plain, button);
        assertNotEquals(plain, text);
    }
}
