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
	
	DeleteContactListener(ShowDialogClickListener paramShowDialogClickListener) {
		owner = paramShowDialogClickListener;
	}
	
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt1) {
		ContentResolver localContentResolver = owner.detail.getContentResolver();
		Cursor localCursor1 = localContentResolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { "_id" }, "display_name=?", new String[] { AppConfig.deletedContactName }, null);
		// Stays -1 when no contact matches, so the delete matches no row and the error toast is
		// shown.
		int i = -1;
		// When several contacts share the name, only the first id is used.
		if (localCursor1.moveToFirst()) {
			i = localCursor1.getInt(localCursor1.getColumnIndex("_id"));
		}
		localCursor1.close();
		Log.i("contact ", "id:" + i);
		int j = localContentResolver.delete(ContactsContract.RawContacts.CONTENT_URI, "contact_id=?", new String[] { String.valueOf(i) });
		// If nothing was deleted, the detail screen stays open.
		if (j == 0) {
			Toast.makeText(owner.detail, 2131165482, 0).show();
		} else {
			// The flags are set before finish.
			AppConfig.contactListChanged = true;
			AppConfig.contactDeleted = true;
			owner.detail.finish();
		}
	}
}
