// Stand-in for an outside statistics SDK: it only logs the calls.
package com.statistics.agent;

import android.content.Context;
import android.util.Log;

public final class StatAgent {
	public static void onPause(Context context) {
		Log.d("StatAgent", "pause " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.d("StatAgent", "resume " + context.getClass().getSimpleName());
	}
}
