/*
 * A tap opens the system screen for a new contact through ACTION_INSERT on the contacts URI, with
 * no fields filled in.
 */
package com.renneza;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the system's new-contact screen.
 */
final class NewContactListener implements View.OnClickListener {
	final ContactsActivity owner;
	
	NewContactListener(ContactsActivity c) {
		owner = c;
	}
	
	@Override
	public final void onClick(View v) {
		owner.startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI));
	}
}
