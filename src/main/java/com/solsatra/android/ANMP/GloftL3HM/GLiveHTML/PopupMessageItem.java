/*
 * Holds one queued popup's activity, layout, text and optional images until the queue shows it.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

/**
 * A popup waiting in the queue.
 */
final class PopupMessageItem {
	final Activity activity;
	final RelativeLayout layout;
	final String message;
	final Bitmap icon;
	final Bitmap header;

	/**
	 * The queue and fromCache arguments are accepted but not stored.
	 */
	PopupMessageItem(GLLiveActivity$cMessageQueueThread queue, Activity activity, RelativeLayout layout, String message,
			boolean fromCache, Bitmap icon, Bitmap header) {
		this.activity = activity;
		this.layout = layout;
		this.message = message;
		this.icon = icon;
		this.header = header;
	}
}
