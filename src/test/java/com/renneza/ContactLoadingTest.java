/*
 * Tests contact loading and pinyin initials. The inner provider serves seven phone rows with
 * Chinese, Latin and digit names. The second test checks that the application's contacts list
 * stays empty until DelayedContactLoader runs against that provider. It then checks that the list
 * is sorted and grouped by first letter.
 */
package com.renneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.renneza.contacts.ContactInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactLoadingTest {

	/**
	 * Gives back the same seven rows for every query, using the caller's projection as the column
	 * names, so that projection must have exactly two columns: name and number.
	 */
	public static class Contacts extends ContactsActivityTest.Provider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			String[][] rows = { { "王五", "13800000005" }, { "bob", "13800000006" }, { "张三", "13800000007" },
					{ "李四", "13800000008" }, { "123", "13800000009" }, { "Alice", "13800000010" }, { "张六", "13800000011" } };
			for (String[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}
	}

	@Test
	public void pinyinInitialsOfChineseNames() {
		assertEquals("zs", RealCallApplication.getPinyinInitials("张三"));
		// Characters that are not Chinese are skipped, so the Latin A adds nothing to the result.
		assertEquals("lxm", RealCallApplication.getPinyinInitials("李A小明"));
		// A name with no Chinese characters yields an empty string.
		assertEquals("", RealCallApplication.getPinyinInitials("Alice"));
	}

	@Test
	public void contactsAreLoadedGroupedByFirstLetter() {
		RealCallApplication app = RealCallApplication.getInstance();
		// Idling the main looper alone does not load any contacts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(app.contacts.isEmpty());

		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// Running the loader directly makes it query the provider registered just above,
		// synchronously.
		new DelayedContactLoader(app).run();
		StringBuilder keys = new StringBuilder();
		for (Object o : app.contacts) {
			keys.append(ContactsActivity.getFirstLetter(((ContactInfo) o).getSortKey()));
		}
		// One letter per contact after sorting: the digit name under #, then A, B, L, W and the
		// two Z names.
		assertEquals("#ABLWZZ", keys.toString());
		assertEquals("张三", app.getContactName("13800000007"));
		// Both Z names share the same first letter, and the contact with initials zs is sorted
		// last, at index 6.
		assertEquals("zs", ((ContactInfo) app.contacts.get(6)).getInitials());
	}
}
