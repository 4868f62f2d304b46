/*
 * A button that swaps its typeface for a font asset whose file name comes from a string resource,
 * applied by every constructor.
 */
package com.solsatra.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.solsatra.android.ANMP.GloftL3HM.R;

public class DataDownloaderButton extends Button {

    private DataDownloaderButton(Context context)
    {
        super(context);
        applyCustomFont();
    }

    public DataDownloaderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public DataDownloaderButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont();
    }

    private void applyCustomFont()
    {
        // Skipped in the layout editor preview, so the preview renders with the default font.
        if (isInEditMode()) return;

        // Any failure, such as a missing asset, is swallowed and the default typeface stays.
        try {
            Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.data_downloader_custom_font_name));
            setTypeface(customFont);
        }
        catch (Exception e) {}
    }
}
