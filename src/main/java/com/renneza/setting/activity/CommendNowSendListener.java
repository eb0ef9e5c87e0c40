/*
 * Click listener that passes the current text of the owner's phone and message fields to its
 * sendSms.
 */
package com.renneza.setting.activity;

import android.view.View;

/**
 * Sends the recommendation SMS to the typed number.
 */
final class CommendNowSendListener implements View.OnClickListener {
	final CommendNowActivity owner;
	
	CommendNowSendListener(CommendNowActivity a) {
		owner = a;
	}
	
	@Override
	public final void onClick(View v) {
		// Both fields are read when the click happens, so edits made up to the tap are sent.
		owner.sendSms(owner.phoneEdit.getText().toString(), owner.messageEdit.getText().toString());
	}
}
