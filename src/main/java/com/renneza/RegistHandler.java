package com.renneza;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Counts the registration countdown down on each tick of CountdownTask and shows it; at 0 the
 * countdown stops and the send button comes back.
 */
final class RegistHandler extends Handler {
	final RegistActivity owner;

	RegistHandler(RegistActivity r) {
		super(Looper.getMainLooper());
		owner = r;
	}

	@Override
	public final void handleMessage(Message msg) {
		owner.countdownLeft--;
		if (owner.countdownLeft > 0) {
			owner.countdownText.setText(owner.getString(R.string.regist_countdown, owner.countdownLeft));
			return;
		}
		owner.countdownTask.cancel();
		owner.countdownLeft = owner.countdownTotal;
		owner.countdownText.setVisibility(View.GONE);
		owner.sendCodeButton.setVisibility(View.VISIBLE);
	}
}
