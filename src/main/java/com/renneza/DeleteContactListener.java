/*
 * Looks up a contact id from its display name, removes that contact's raw contacts, and then
 * either shows a failure toast or sets AppConfig flags and finishes the detail activity.
 */
package com.renneza;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import com.renneza.prefs.AppConfig;

/**
 * Dialog confirm handler. It deletes the contact whose display name equals AppConfig.deletedContactName,
 * then closes the detail screen.
 */
final class DeleteContactListener implements DialogInterface.OnClickListener {
	final ShowDialogClickListener owner;
	
	DeleteContactListener(ShowDialogClickListener listener) {
		owner = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ContentResolver resolver = owner.detail.getContentResolver();
		// Only the first matching row is read, so if several contacts share the name, just one is
		// deleted. With no match the id stays -1.
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { "_id" }, "display_name=?", new String[] { AppConfig.deletedContactName }, null);
		int contactId = -1;
		if (cursor.moveToFirst()) {
			contactId = cursor.getInt(cursor.getColumnIndex("_id"));
		}
		cursor.close();
		Log.i("contact ", "id:" + contactId);
		// Deleting from RawContacts by contact_id removes every raw contact joined into that
		// contact, and the returned count picks the branch below.
		int deleted = resolver.delete(ContactsContract.RawContacts.CONTENT_URI, "contact_id=?", new String[] { String.valueOf(contactId) });
		if (deleted == 0) {
			Toast.makeText(owner.detail, 2131165482, Toast.LENGTH_SHORT).show();
		} else {
			// Both flags are set only when at least one row was deleted.
			AppConfig.contactListChanged = true;
			AppConfig.contactDeleted = true;
			owner.detail.finish();
		}
	}
}
