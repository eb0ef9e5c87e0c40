package com.renneza;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the SMS editor for the contact's selected number.
 */
final class SendSmsClickListener implements View.OnClickListener {
	final ContactDetail owner;
	
	SendSmsClickListener(ContactDetail c) {
		owner = c;
	}
	
	@Override
	public final void onClick(View v) {
		owner.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + owner.selectedNumber)));
	}
}
