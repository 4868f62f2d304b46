package com.jirbo.adcolony;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the AdColony SDK's dialogs: a plain dialog with the text, shown at once.
 */
class AdColonyDialog extends AlertDialog
{
    /** The confirm dialog. */
    static final int a = 0;
    /** The result dialog. */
    static final int b = 1;
    /** The alternative dialog. */
    static final int c = 2;

    AdColonyDialog(String text, int kind, AdColonyVideoAd ad)
    {
        super(AdColony.activity());
        setMessage(text);
        setButton(BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
        show();
    }
}
