/*
 * Opens the system contact picker from the send screen and returns the chosen contact to the owner
 * activity.
 */
package com.renneza.setting.activity;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Lets the user pick a contact; onActivityResult reads the contact's number.
 */
final class CommendNowPickContactListener implements View.OnClickListener {
	final CommendNowActivity owner;
	
	CommendNowPickContactListener(CommendNowActivity a) {
		owner = a;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		// The request code is taken from the owner, so the owner's onActivityResult can tell this
		// pick apart from other results.
		owner.startActivityForResult(intent, owner.requestPickContact);
	}
}
