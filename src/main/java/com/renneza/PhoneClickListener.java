/*
 * Each listener is bound to one number when it is created; a tap makes that number the callee in
 * AppConfig and starts the call wait.
 */
package com.renneza;

import android.view.View;

import com.renneza.prefs.AppConfig;

/**
 * Calls one of the contact's numbers.
 */
final class PhoneClickListener implements View.OnClickListener {
	final CallLogDetail owner;
	private final String phone;
	
	PhoneClickListener(CallLogDetail c, String p) {
		owner = c;
		phone = p;
	}
	
	@Override
	public final void onClick(View v) {
		AppConfig.calleeNumber = phone;
		owner.startCallWait();
	}
}
