package com.facebook.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's web dialog: it shows its URL; confirm answers with the URL's
 * parameters, cancel answers onCancel.
 */
public class FbDialog extends AlertDialog
{
    public FbDialog(Context context, final String url, final Facebook.DialogListener listener)
    {
        super(context);
        setTitle("Facebook");
        setMessage(url);
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if (which == BUTTON_POSITIVE)
                    listener.onComplete(Util.decodeUrl(Uri.parse(url).getEncodedQuery()));
                else
                    listener.onCancel();
            }
        };
        setButton(BUTTON_POSITIVE, "Confirm", click);
        setButton(BUTTON_NEGATIVE, "Cancel", click);
        setCancelable(false);
    }
}
