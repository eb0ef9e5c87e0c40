/*
 * Looks up the contact whose display name equals AppConfig.contactName and, when one is found,
 * opens the system contacts editor on it.
 */
package com.renneza;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;

import com.renneza.prefs.AppConfig;

/**
 * Opens the system's edit screen for the contact named AppConfig.contactName.
 */
final class EditContactClickListener implements View.OnClickListener {
	final ContactDetail owner;
	
	EditContactClickListener(ContactDetail c) {
		owner = c;
	}
	
	@Override
	public final void onClick(View v) {
		// Matches by display name only: if two contacts share a name, the first row the provider
		// returns is the one edited.
		Cursor cursor = owner.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] { "_id" }, "display_name=?", new String[] { AppConfig.contactName }, null);
		// No match or a null cursor opens nothing; a cursor is closed either way.
		if (cursor != null && cursor.moveToFirst()) {
			long id = cursor.getLong(0);
			owner.startActivity(new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)));
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
