package com.renneza;

import android.view.View;

import com.renneza.prefs.AppConfig;

/**
 * Call-back button: calls the number whose records are shown.
 */
final class CallbackListener implements View.OnClickListener {
	final CallLogDetail owner;
	
	CallbackListener(CallLogDetail c) {
		owner = c;
	}
	
	@Override
	public final void onClick(View v) {
		AppConfig.calleeNumber = owner.phoneNumber;
		owner.startCallWait();
	}
}
