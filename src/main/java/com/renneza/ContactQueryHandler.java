package com.renneza;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.renneza.contacts.ContactInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fills app.contacts from the contacts query: one ContactInfo per number, with the pinyin
 * initials (or the name when it has none) as the initials, sort and search key,
 * sorted so that equal first letters are grouped.
 */
final class ContactQueryHandler extends AsyncQueryHandler {
	final RealCallApplication app;

	ContactQueryHandler(RealCallApplication app, ContentResolver resolver) {
		super(resolver);
		this.app = app;
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if (cursor == null) {
			return;
		}
		List list = new ArrayList();
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			String number = cursor.getString(1);
			if (name == null || number == null) {
				continue;
			}
			String key = RealCallApplication.getPinyinInitials(name);
			if (key == null || key.length() == 0) {
				key = name;
			}
			list.add(new ContactInfo(name, key, number, key, key, null));
		}
		cursor.close();
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				String k1 = ((ContactInfo) o1).getSortKey();
				String k2 = ((ContactInfo) o2).getSortKey();
				int c = ContactsActivity.getFirstLetter(k1).compareTo(ContactsActivity.getFirstLetter(k2));
				return c != 0 ? c : k1.compareToIgnoreCase(k2);
			}
		});
		app.contacts.clear();
		app.contacts.addAll(list);
	}
}
