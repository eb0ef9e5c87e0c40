// Stand-in for an outside analytics SDK (obfuscated name kept as the app calls it): it only logs the calls.
package com.b.a;

import android.content.Context;
import android.util.Log;

public final class b {
	private static final String TAG = "Analytics";

	/** Screen paused. */
	public static void a(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	/** Screen resumed. */
	public static void b(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	/** Custom event. */
	public static void a(Context context, String event) {
		Log.d(TAG, "event " + event);
	}

	/** App quits. */
	public static void c(Context context) {
		Log.d(TAG, "quit");
	}
}
