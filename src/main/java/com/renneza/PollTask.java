package com.renneza;

import android.os.Handler;

import com.renneza.prefs.AppConfig;

import java.util.TimerTask;

/**
 * Counts the call-back wait down once a second and reports it to the screen's handler. It stops
 * at 0.
 */
final class PollTask extends TimerTask {
	final CallWaitActivity owner;
	
	PollTask(CallWaitActivity c) {
		owner = c;
	}
	
	@Override
	public final void run() {
		owner.countdown--;
		Handler handler = AppConfig.getHandler();
		if (handler != null) {
			handler.sendEmptyMessage(owner.countdown);
		}
		if (owner.countdown <= 0) {
			cancel();
		}
	}
}
