/*
 * On a background thread, checks whether a gamepad input device is present. Then, on the UI
 * thread, it builds a full-screen overlay holding a cursor image that starts at the screen center
 * and adds it over the root layout, visible only when a gamepad was found.
 */
package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.view.InputDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/**
 * Puts the gamepad cursor over the page, shown when a gamepad is there.
 */
@SuppressWarnings("deprecation")
final class StartupTask extends Thread {
	final GLLiveActivity activity;

	StartupTask(GLLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Looked up off the UI thread and captured as final for the lambda.
		final boolean gamepad = GLLiveActivity.findBySource(InputDevice.SOURCE_GAMEPAD) != null;
		activity.runOnUiThread(() -> {
			activity.overlay = new AbsoluteLayout(activity);
			activity.cursorImage = new ImageView(activity);
			activity.cursorImage.setImageResource(android.R.drawable.ic_menu_mylocation);
			activity.overlay.addView(activity.cursorImage, new AbsoluteLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
			// setX/setY place the image's top-left corner, so a 1280x720 screen puts the corner at
			// 640,360 and the cursor sits slightly right of and below the center.
			activity.cursorImage.setX(GLLiveActivity.screenWidth / 2);
			activity.cursorImage.setY(GLLiveActivity.screenHeight / 2);
			// INVISIBLE rather than GONE keeps the overlay laid out, so it can be shown later
			// without a new layout pass.
			activity.overlay.setVisibility(gamepad ? View.VISIBLE : View.INVISIBLE);
			activity.rootLayout.addView(activity.overlay, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		});
	}
}
