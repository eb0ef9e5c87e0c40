package com.renneza;

import android.view.View;

import com.renneza.prefs.AppConfig;

/**
 * Passes its bound phone to ContactDetail through the static AppConfig.calleeNumber. That value is set
 * before startCallWait runs.
 */
final class ContactDetailClickListener implements View.OnClickListener {
	final ContactDetail owner;
	private final String phone;
	
	ContactDetailClickListener(ContactDetail c, String s) {
		owner = c;
		phone = s;
	}
	
	@Override
	public final void onClick(View v) {
		AppConfig.calleeNumber = phone;
		owner.startCallWait();
	}
}
