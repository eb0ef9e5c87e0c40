package com.renneza;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the seconds left of the call-back wait (msg.what) and closes the screen at 0.
 */
final class UiHandler extends Handler {
	final CallWaitActivity owner;
	
	UiHandler(CallWaitActivity c) {
		super(Looper.getMainLooper());
		owner = c;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what > 0) {
			owner.statusText.setText(owner.getString(R.string.call_wait_countdown, msg.what));
		} else {
			owner.finish();
		}
	}
}
