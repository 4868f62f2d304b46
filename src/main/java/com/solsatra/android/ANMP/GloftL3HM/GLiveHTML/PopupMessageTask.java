/*
 * Shows one popup message. On its calling thread, run loads any missing images from the cache when
 * fromCache is set, posts the view building to the UI thread, sleeps 3.5 seconds, then posts the
 * removal. The popup field carries the built view from show to the removal step. Both posts go to
 * the same UI queue in order, so show has set popup before the removal reads it.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows a popup (header image, icon and text) over the layout, and takes it away again before the
 * queue's next one is due.
 */
final class PopupMessageTask implements Runnable {
	final Activity activity;
	Bitmap icon;
	Bitmap header;
	final boolean fromCache;
	final String text;
	final RelativeLayout layout;
	/**
	 * Set by show and read by the removal step; it is null until show runs.
	 */
	LinearLayout popup = null;

	PopupMessageTask(Activity activity, Bitmap icon, Bitmap header, boolean fromCache, String text, RelativeLayout layout) {
		this.activity = activity;
		this.icon = icon;
		this.header = header;
		this.fromCache = fromCache;
		this.text = text;
		this.layout = layout;
	}

	@Override
	public void run() {
		// Only with fromCache set are absent images read from GLIcon.png and GLHeader.png, the
		// files that TrophyTask.askService saves; if those files were never cached, the images
		// stay null.
		if (fromCache) {
			if (icon == null)
				icon = GLLiveActivity.readFromCache("GLIcon.png");
			if (header == null)
				header = GLLiveActivity.readFromCache("GLHeader.png");
		}
		activity.runOnUiThread(this::show);
		// The sleep blocks the calling thread, so run must not be called on the UI thread.
		try {
			// the queue shows the next one 4 seconds after this one
			Thread.sleep(3500);
		} catch (InterruptedException e) {
		}
		activity.runOnUiThread(() -> layout.removeView(popup));
	}

	private void show() {
		popup = new LinearLayout(activity);
		popup.setOrientation(LinearLayout.VERTICAL);
		// ARGB color: a dark grey with alpha 0xE0 (224 of 255), so it is about 88% opaque.
		popup.setBackgroundColor(0xE0202020);
		if (header != null) {
			ImageView headerView = new ImageView(activity);
			headerView.setImageBitmap(header);
			popup.addView(headerView);
		}
		LinearLayout row = new LinearLayout(activity);
		if (icon != null) {
			ImageView iconView = new ImageView(activity);
			iconView.setImageBitmap(icon);
			// The icon is forced to a popupIconSize square; the header keeps its own size.
			row.addView(iconView, new LinearLayout.LayoutParams(GLLiveActivity.popupIconSize, GLLiveActivity.popupIconSize));
		}
		TextView textView = new TextView(activity);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		row.addView(textView);
		popup.addView(row);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Together with the next rule, this pins the popup centered at the top of the layout.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(popup, params);
	}
}
