package com.solsatra.android.ANMP.GloftL3HM.GLiveHTML;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The root layout of the online-service screen: the page, the keyboard, the popups and the cursor
 * go into it.
 */
class GLiveLayout extends RelativeLayout {
	GLiveLayout(Context context, GLLiveActivity activity) {
		// The activity argument is not used; this is a plain RelativeLayout.
		super(context);
	}
}
