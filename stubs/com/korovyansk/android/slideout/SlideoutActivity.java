/*
 * Stand-in for the slide-out animation library's SlideoutActivity, which no package registry
 * serves. It has only the member the app calls and draws no animation; the menu activity is
 * started by the caller as usual.
 */
package com.korovyansk.android.slideout;

import android.app.Activity;

public class SlideoutActivity {

	/** Would capture the view with the given id for the slide-out; the stand-in does nothing. */
	public static void prepare(Activity activity, int id, int width) {
	}
}
