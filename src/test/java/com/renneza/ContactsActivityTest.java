/*
 * Robolectric tests for the contacts list and the contact detail screen. The list tests fill
 * RealCallApplication's shared contacts list before building ContactsActivity. The detail test
 * registers an in-memory contacts provider and picks the contact through AppConfig.contactName.
 * Provider is also the read-only base that other test classes extend for their own fixed-data
 * providers.
 */
package com.renneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renneza.contacts.ContactInfo;
import com.renneza.prefs.AppConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

	/** Base of the test providers: reads only. */
	public abstract static class Provider extends ContentProvider {
		/**
		 * Returns true so the provider can be registered; its data is fixed, so there is nothing
		 * to set up.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes do nothing: insert returns no URI, and delete and update report zero rows, unless
		 * a subclass overrides them.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Contacts provider: contact 2 "bob" made of raw contacts 2 and 3; contact 3 "张三" is raw contact 4. */
	public static class Contacts extends Provider {
		/** Phone rows: raw contact id, contact id, name, number, type. */
		final List<Object[]> rows = new ArrayList<>(Arrays.asList(new Object[] { 2, 2, "bob", "13700000002", 2 },
				new Object[] { 3, 2, "bob", "13700000003", 1 }, new Object[] { 4, 3, "张三", "138-0000-0001", 2 },
				new Object[] { 4, 3, "张三", "01012345678", 1 }));

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only a URI whose path is exactly /contacts is treated as the contact lookup; any
			// other URI counts as the phone table and gets data1 (number) and data2 (type)
			// columns.
			boolean contacts = uri.getPath().equals("/contacts");
			MatrixCursor c = new MatrixCursor(contacts ? new String[] { "_id", "has_phone_number" } : new String[] { "data1", "data2" });
			Set<Object> ids = new HashSet<>();
			for (Object[] r : rows) {
				// A contact lookup matches the name in args[0], and the ids set adds each contact
				// id only once. So contact 2, built from raw contacts 2 and 3, comes back as a
				// single row with has_phone_number set to 1.
				if (contacts && r[2].equals(args[0]) && ids.add(r[1])) {
					c.addRow(new Object[] { r[1], 1 });
				} else if (!contacts && ("contact_id=" + r[1]).equals(selection)) {
					// A phone lookup has to put the id into the selection text itself, as
					// contact_id=N. For contact 3 it returns 138-0000-0001 with type 2 and
					// 01012345678 with type 1.
					c.addRow(new Object[] { r[3], r[4] });
				}
			}
			return c;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// _id=? maps to column 0 (the raw contact id) and contact_id=? to column 1. Any other
			// selection gives -1, so no row is removed and 0 is returned.
			int column = Arrays.asList("_id=?", "contact_id=?").indexOf(selection);
			int before = rows.size();
			rows.removeIf(r -> column >= 0 && String.valueOf(r[column]).equals(args[0]));
			return before - rows.size();
		}
	}

	/**
	 * Four contacts in the order the screen lists them: two under A, then L, then Z. With these
	 * numbers, a search for 138 matches two of them and a search for zs matches one.
	 */
	static List contacts() {
		return Arrays.asList(new ContactInfo("Alice", "Alice", "13700000003", "Alice", "Alice", null),
				new ContactInfo("Anna", "Anna", "13700000004", "Anna", "Anna", null),
				new ContactInfo("李四", "ls", "13800000002", "ls", "ls", null),
				new ContactInfo("张三", "zs", "13800000001", "zs", "zs", null));
	}

	/**
	 * Builds the row view at position and fires the list's item click with it, the way a tap
	 * would.
	 */
	private static View row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		return row;
	}

	@Test
	public void listsFiltersJumpsAndOpensContacts() {
		// The activity reads the shared list during setup, so the list has to be filled first.
		RealCallApplication.getInstance().contacts.addAll(contacts());
		ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.contacts_list);
		assertEquals(4, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// Row 0 starts the A run, so it shows the letter header; row 1 is also under A, so its
		// header is GONE.
		assertEquals("A", ((TextView) first.findViewById(R.id.textContactName)).getText().toString());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.textContactName).getVisibility());

		((EditText) activity.findViewById(R.id.contacts_search_box)).setText("138");
		// The filter applies as soon as the text is set: 138 matches both 138 numbers, and zs
		// matches only the contact with those initials.
		assertEquals(2, list.getAdapter().getCount());
		((EditText) activity.findViewById(R.id.contacts_search_box)).setText("zs");
		assertEquals(1, list.getAdapter().getCount());
		row(list, 0);
		// The tap stores the chosen name and number in AppConfig, and the detail screen reads them
		// from there.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("张三", AppConfig.contactName);
		assertEquals("13800000001", AppConfig.calleeNumber);
		// typing on until nothing matches empties the list of matches
		((EditText) activity.findViewById(R.id.contacts_search_box)).setText("zsx");
		// A layout pass lets the list take the empty filter result before its count is checked.
		list.layout(0, 0, 480, 800);
		assertEquals(0, list.getAdapter().getCount());

		((EditText) activity.findViewById(R.id.contacts_search_box)).setText("");
		assertEquals(4, list.getAdapter().getCount());
		View letters = activity.findViewById(R.id.listView_letters);
		// The sidebar has 27 equal slots, # first and then A to Z. L is slot 12, so 12.5/27 of the
		// height touches the middle of that slot.
		float y = letters.getHeight() * 12.5f / 27; // "L"
		letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("L", activity.overlayView.getText().toString());
		assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
		// The L run starts at row 2, after the two A contacts, so the list jumps to that row.
		assertEquals(2, list.getSelectedItemPosition());
		// The overlay hides itself after a delay, and 1600 ms of looper time is long enough for
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertEquals(View.GONE, activity.overlayView.getVisibility());

		activity.findViewById(R.id.btn_add_contact).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, next.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, next.getData());
	}

	@Test
	public void detailListsCallsTextsEditsAndDeletesTheContact() {
		// Registered under the contacts authority, so the detail screen's queries reach these
		// rows.
		Contacts provider = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		AppConfig.contactName = "张三";
		ContactDetail detail = Robolectric.buildActivity(ContactDetail.class).setup().get();
		LinearLayout numbers = (LinearLayout) detail.findViewById(R.id.num_list);
		// This contact has two phone rows: type 2 is labelled as a mobile number and type 1 as a
		// home phone.
		assertEquals(2, numbers.getChildCount());
		assertEquals("手机号码", ((TextView) numbers.getChildAt(0).findViewById(R.id.type_tv)).getText().toString());
		assertEquals("住宅电话", ((TextView) numbers.getChildAt(1).findViewById(R.id.type_tv)).getText().toString());

		numbers.getChildAt(0).performClick();
		assertEquals(CallWaitActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The number is passed on exactly as stored, dashes included.
		assertEquals("138-0000-0001", AppConfig.calleeNumber);
		detail.findViewById(R.id.call_bar).performClick();
		// Here the call_bar view starts an smsto: intent for the first number.
		assertEquals(Uri.parse("smsto:138-0000-0001"), shadowOf(detail).getNextStartedActivity().getData());
		detail.findViewById(R.id.btn_add_contact).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		// Edit opens the contact's own URI, with contact id 3 appended.
		assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "3"), edit.getData());

		// With a name that matches no contact, confirming the delete removes no row, and a toast
		// reports that the delete failed.
		AppConfig.contactName = "王五";
		detail.findViewById(R.id.msg_bar).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("删除联系人失败", ShadowToast.getTextOfLatestToast());
		AppConfig.contactName = "张三";
		detail.findViewById(R.id.msg_bar).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Deleting the real contact closes the screen and removes both of contact 3's phone rows,
		// so only the two rows of contact 2 remain.
		assertTrue(detail.isFinishing());
		assertEquals("[[2, 2, bob, 13700000002, 2], [3, 2, bob, 13700000003, 1]]", Arrays.deepToString(provider.rows.toArray()));
	}

	@Test
	public void letterIndexMarksWhereEachRunStarts() {
		// A sort key that starts with a digit is filed under #, ahead of all the letters.
		RealCallApplication.getInstance().contacts.add(new ContactInfo("1", "1", "1", "123", "123", null));
		RealCallApplication.getInstance().contacts.addAll(contacts());
		ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		// indexMap holds the first row of each letter run (# at 0, A at 1, L at 3, Z at 4), and
		// sections holds each row's letter.
		assertEquals("{#=0, A=1, L=3, Z=4}", new TreeMap(activity.indexMap).toString());
		assertEquals("[#, A, A, L, Z]", Arrays.toString(activity.sections));
	}
}
