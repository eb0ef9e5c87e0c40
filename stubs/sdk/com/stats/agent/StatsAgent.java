// Stand-in for an outside statistics SDK: it only logs the calls.
package com.stats.agent;

import android.content.Context;
import android.util.Log;

public final class StatsAgent {
	public static void onPause(Context context) {
		Log.d("StatsAgent", "pause " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.d("StatsAgent", "resume " + context.getClass().getSimpleName());
	}
}
