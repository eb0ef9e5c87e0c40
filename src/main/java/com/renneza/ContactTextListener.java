/*
 * Opens ContactDetail for the contact shown in CallLogDetail, handing over its name and number
 * through AppConfig's static fields, not intent extras.
 */
package com.renneza;

import android.content.Intent;
import android.view.View;

import com.renneza.prefs.AppConfig;

/**
 * Opens the contact's detail screen (ContactDetail finds it by AppConfig.contactName).
 */
final class ContactTextListener implements View.OnClickListener {
	final CallLogDetail owner;
	
	ContactTextListener(CallLogDetail c) {
		owner = c;
	}
	
	@Override
	public final void onClick(View v) {
		// Both must be set before startActivity.
		AppConfig.contactName = owner.contactName;
		AppConfig.calleeNumber = owner.phoneNumber;
		owner.startActivity(new Intent(owner, ContactDetail.class));
	}
}
