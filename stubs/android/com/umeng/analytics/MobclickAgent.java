// Stand-in for the Umeng analytics SDK's MobclickAgent, which no public registry serves: it only
// keeps which screen's session is open, as there is no analytics service to report to.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	/**
	 * The class name of the screen whose session is open, null between sessions.
	 */
	public static String resumed;

	public static void onResume(Context context) {
		resumed = context.getClass().getName();
	}

	public static void onPause(Context context) {
		resumed = null;
	}
}
