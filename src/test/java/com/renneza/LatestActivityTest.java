/*
 * Robolectric tests for the recent-calls list, the call log detail, the call-wait screen and the
 * row adapter. A fake call log provider serves four fixed entries, FakeBackend answers the call
 * requests, and AsyncTasks run inline. Screens pass the chosen number through
 * AppConfig.calleeNumber and contactName, and the started helper reads these back to see what was
 * dialed.
 */
package com.renneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renneza.backend.FakeBackend;
import com.renneza.prefs.AppConfig;
import com.renneza.prefs.OrderRecord;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LatestActivityTest {
	/**
	 * Read once, when the class loads, so every row and record is timed relative to the same
	 * instant.
	 */
	static final long NOW = System.currentTimeMillis();

	/** Call log: a private call, two calls with 张三 and a missed call. */
	public static class Calls extends ContactsActivityTest.Provider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "date", "number", "name", "type", "duration" });
			// The rows, newest first: the -2 private number a minute ago; an outgoing (type 2)
			// call of 65 seconds and an incoming (type 1) call of 30 seconds, both with one
			// number; and a missed (type 3) call a day ago.
			Object[][] rows = { { NOW - 60000, "-2", null, 1, 5 }, { NOW - 300000, "13800000001", "张三", 2, 65 },
					{ NOW - 7200000, "13800000001", "张三", 1, 30 }, { NOW - 86400000, "02088886666", null, 3, 0 } };
			for (Object[] row : rows) {
				// With selection arguments, rows are kept only when their number equals args[0],
				// which is how the detail screen gets one number's calls; with none, all four rows
				// come back.
				if (args == null || args[0].equals(row[1])) {
					c.addRow(row);
				}
			}
			return c;
		}
	}

	private FakeBackend backend;

	@Before
	public void setUp() throws Exception {
		backend = FakeBackend.start();
		// Tasks run on the calling thread, so their work is done before execute returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// These shared contacts are what give the log numbers their names.
		RealCallApplication.getInstance().contacts.addAll(ContactsActivityTest.contacts());
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static String text(Object parent, int id) {
		// Accepts either a View or an Activity, since both can find a child view by id.
		View view = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static int icon(View parent, int id) {
		// Returns the resource id the drawable was created from, so it can be compared with
		// R.drawable values.
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String started(android.app.Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Gives the short class name of the next started activity plus the number in AppConfig,
		// for example .CallWaitActivity 13800000001; null when nothing was started.
		return next == null ? null : next.getComponent().getShortClassName() + " " + AppConfig.calleeNumber;
	}

	@Test
	public void recentCallsAreListedFilteredAndDialed() {
		Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);
		LatestActivity activity = Robolectric.buildActivity(LatestActivity.class).setup().get();
		ListView list = activity.getListView();
		// All four entries are listed; the two calls with the same number stay as separate rows.
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("张三 13800000001", text(row, R.id.TextName) + " " + text(row, R.id.TextNumber));
		row.findViewById(R.id.imageContactDail).performClick();
		assertEquals(".CallWaitActivity 13800000001", started(activity));
		// Row 0 holds the private -2 number: dialing it starts nothing and shows a toast saying
		// the number cannot be called.
		list.getAdapter().getView(0, null, list).findViewById(R.id.imageContactDail).performClick();
		assertNull(started(activity));
		assertEquals("该号码不能呼叫", ShadowToast.getTextOfLatestToast());

		View handle = activity.findViewById(R.id.latest_sd_content);
		// The tap opens the dial drawer; after its one-second animation the handle shows
		// options_bottom, and a second tap brings back options_up.
		handle.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.options_bottom, shadowOf(handle.getBackground()).getCreatedFromResId());
		EditText number = (EditText) activity.findViewById(R.id.latest_sd_text);
		number.setText("1380");
		// 1380 keeps only the two entries whose number starts with it.
		assertEquals(2, activity.getListView().getAdapter().getCount());
		activity.getListView().getAdapter().getView(0, null, list).findViewById(R.id.imageContactCall).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		// The info icon opens the log detail with the number and inphone set to 1, and puts the
		// matching contact name in AppConfig.
		assertEquals("13800000001 1 张三", detail.getStringExtra("number") + " " + detail.getIntExtra("inphone", 0) + " " + AppConfig.contactName);
		number.setText("020 1234");
		activity.findViewById(R.id.latest_btn_call).performClick();
		// The call button dials the typed text as it is, space included.
		assertEquals(".CallWaitActivity 020 1234", started(activity));
		number.setText("");
		assertEquals(4, activity.getListView().getAdapter().getCount());
		handle.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.options_up, shadowOf(handle.getBackground()).getCreatedFromResId());
	}

	@Test
	public void callLogDetailShowsRecordsAndContactNumbersAndCallsBack() {
		Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(ContactsActivityTest.Contacts.class, ContactsContract.AUTHORITY);
		AppConfig.contactName = "张三";
		Intent intent = new Intent().putExtra("number", "13800000001").putExtra("inphone", 1);
		CallLogDetail detail = Robolectric.buildActivity(CallLogDetail.class, intent).setup().get();
		// The header shows the name and 2, the number of log entries for this number.
		assertEquals("张三 2", text(detail, R.id.call_log_name_text) + " " + text(detail, R.id.call_log_count_text));
		ListView records = (ListView) detail.findViewById(R.id.records_list);
		View first = records.getAdapter().getView(0, null, records);
		assertEquals(R.drawable.ic_dialed, icon(first, R.id.calllogdetail_item_type));
		// The outgoing 65-second call comes first, with the dialed icon and its duration in
		// seconds; the incoming call follows with the received icon.
		assertEquals("65秒", text(first, R.id.calllogdetail_item_duration));
		assertEquals(R.drawable.ic_received, icon(records.getAdapter().getView(1, null, records), R.id.calllogdetail_item_type));

		// contact_layout swaps the records pane for the list of the contact's numbers.
		detail.findViewById(R.id.contact_layout).performClick();
		LinearLayout numbers = (LinearLayout) detail.findViewById(R.id.records_layout);
		assertEquals(View.VISIBLE, numbers.getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.records_pane).getVisibility());
		assertEquals(3, numbers.getChildCount());
		// Child 1 is the mobile number shown without dashes, and child 2 is the home number.
		assertEquals("手机 13800000001", text(numbers.getChildAt(1), R.id.contact_phone_type) + " " + text(numbers.getChildAt(1), R.id.contact_phone_number));
		numbers.getChildAt(2).performClick();
		assertEquals(".CallWaitActivity 01012345678", started(detail));
		// Call back dials the log's number, contact_info_text opens ContactDetail, and
		// contact_detail_layout brings back the records pane.
		detail.findViewById(R.id.call_log_detail_callback).performClick();
		assertEquals(".CallWaitActivity 13800000001", started(detail));
		detail.findViewById(R.id.contact_info_text).performClick();
		assertEquals(".ContactDetail 13800000001", started(detail));
		detail.findViewById(R.id.contact_detail_layout).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.records_pane).getVisibility());
		// Clicking a record dials the log's number again.
		records.performItemClick(first, 1, 1);
		assertEquals(".CallWaitActivity 13800000001", started(detail));
	}

	@Test
	public void placesTheCallCountsDownAndAnswersTheCallBack() {
		// The backend knows this account, so it accepts the call request.
		backend.addAccount("13900001111", "123456");
		AppConfig.setAccount("13900001111");
		AppConfig.calleeNumber = "13800000001";
		AppConfig.awaitingCallback = false;
		CallWaitActivity activity = Robolectric.buildActivity(CallWaitActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling the timer lets the test drive each tick by calling run itself.
		activity.pollTask.cancel();
		// The last request sent is command 110, which carries the caller and the callee.
		assertEquals("Cmd=110&Caller=13900001111&Callee=13800000001", backend.requests.get(backend.requests.size() - 1));
		assertEquals("张三", text(activity, R.id.call_wait_contact_name));
		assertTrue(AppConfig.awaitingCallback);
		activity.pollTask.run();
		shadowOf(Looper.getMainLooper()).idle();
		// After one manual tick the status says the callback has started and shows 39 seconds
		// left.
		assertEquals("回拨已发起，请留意来电（39 秒）", activity.statusText.getText().toString());

		// A ringing PHONE_STATE broadcast tells the screen that the callback has arrived, and
		// awaitingCallback is cleared.
		activity.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppConfig.awaitingCallback);
		// With one second left, the next tick ends the countdown and finishes the screen.
		activity.countdown = 1;
		activity.pollTask.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aCallTheServerRefusesIsToastedAndClosed() {
		// This account was never added to the backend, so the call is refused; the screen shows a
		// call-failed toast and closes.
		AppConfig.setAccount("13900002222");
		AppConfig.calleeNumber = "13800000001";
		CallWaitActivity activity = Robolectric.buildActivity(CallWaitActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("呼叫失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rowsShowRelativeTimeTypeIconsAndRepeatCount() {
		LatestActivity activity = Robolectric.buildActivity(LatestActivity.class).setup().get();
		ArrayList records = new ArrayList();
		// Types 1, 2 and 3 give the received, dialed and missed icons.
		String[] callTypes = { "1", "2", "3" };
		for (String callType : callTypes) {
			OrderRecord rec = new OrderRecord();
			rec.number = "555";
			rec.date = String.valueOf(NOW - 3 * 60000);
			rec.callType = callType;
			records.add(rec);
		}
		((OrderRecord) records.get(1)).date = new String(""); // an empty time from storage shows none
		((OrderRecord) records.get(2)).callCount = 3;
		((OrderRecord) records.get(2)).number = "";
		LatestAdapter adapter = new LatestAdapter(activity, activity, records);
		View row = adapter.getView(0, null, activity.getListView());
		// No contact has 555, so the name line repeats the number, and a time three minutes back
		// reads 3 min. ago.
		assertEquals("555 555 3 min. ago", text(row, R.id.TextName) + " " + text(row, R.id.TextNumber) + " " + text(row, R.id.textContactTime));
		assertEquals(R.drawable.ic_received, icon(row, R.id.imageContactFreeCall));
		assertEquals(R.drawable.ic_dialed, icon(adapter.getView(1, null, null), R.id.imageContactFreeCall));
		row = adapter.getView(2, null, null);
		assertEquals(R.drawable.ic_missed, icon(row, R.id.imageContactFreeCall));
		// An empty number shows as unknown number, followed by the call count 3 in brackets.
		assertEquals("未知号码 (3)", text(row, R.id.TextName) + " " + text(row, R.id.TextNumber));
	}
}
