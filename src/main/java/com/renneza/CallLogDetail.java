/*
 * Shows the call history for one number and, when that number belongs to a contact, that contact's
 * phone numbers. All the work happens in onCreate. It stores the number in AppConfig.calleeNumber
 * and reads the call log rows for that number into OrderRecord objects shown by CallRecordAdapter.
 * For a contact, it finds the contact by AppConfig.contactName, reads its Phone rows and inflates
 * one row per number into recordsLayout. startCallWait opens CallWaitActivity, which reads the
 * callee from AppConfig rather than from the intent.
 */
package com.renneza;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renneza.net.ResponseCallback;
import com.renneza.prefs.AppConfig;
import com.renneza.prefs.OrderRecord;
import com.renneza.widget.NumTextView;

import java.util.ArrayList;

public class CallLogDetail extends Activity implements ResponseCallback {

	private TextView titleText;
	private TextView countText;
	private TextView hintText;	
	private ListView recordsList;
	private LinearLayout detailLayout;
	private LinearLayout contactLayout;
	private LinearLayout recordsLayout;
	private TextView contactText;
	private Button callbackButton;
	private int recordCount;
	Drawable iconDialed;
	Drawable iconReceived;
	Drawable iconMissed;
	boolean inContacts = false;
	String phoneNumber;
	String contactName;
	
	/**
	 * Holds ContactPhone items built from the contact's Phone rows. It stays empty when the number
	 * is not a contact or the contact has no phone.
	 */
	private ArrayList contactList = new ArrayList();
	
	private final int requestCode = 1412;
	
	private ArrayList callRecords = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_log_detail);
		
		// The number to show comes from the "number" extra. The title text comes from the shared
		// AppConfig.contactName, not from the intent.
		phoneNumber = getIntent().getStringExtra("number");
		contactName = AppConfig.contactName;
		int state = getIntent().getIntExtra("inphone", 0);
		
		// Published so that CallWaitActivity, started later through startCallWait, knows which
		// number to call.
		AppConfig.calleeNumber = phoneNumber;
		
		recordsList = (ListView) findViewById(R.id.records_list);
		titleText = (TextView) findViewById(R.id.call_log_name_text);
		
		// Only the value 1 marks the number as a contact. The default 0, or any other value,
		// leaves inContacts false.
		if (state == 1) { 
			inContacts = true;
		}
		titleText.setText(contactName);
		countText = (TextView) findViewById(R.id.call_log_count_text);
		recordsLayout = (LinearLayout) findViewById(R.id.records_layout);
		detailLayout = (LinearLayout) findViewById(R.id.contact_detail_layout);
		contactLayout = (LinearLayout) findViewById(R.id.contact_layout);
		// For a number that is not a contact, the header is relabelled with the called_phone
		// string.
		if (!inContacts) {
			TextView contactHeader = (TextView) findViewById(R.id.contact_info_header);
			contactHeader.setText(R.string.called_phone);
		}
		contactText = (TextView) findViewById(R.id.contact_info_text);		
		callbackButton = (Button) findViewById(R.id.call_log_detail_callback);
		callbackButton.setText(R.string.call_back);
		callbackButton.setVisibility(View.VISIBLE);
		hintText = (TextView) findViewById(R.id.call_log_detail_hint);
		hintText.setGravity(Gravity.CENTER_HORIZONTAL);
		hintText.setText(R.string.list_no_call_record_hint);
		
		callbackButton.setOnClickListener(new CallbackListener(this));
		
		contactText.setOnClickListener(new ContactTextListener(this));
		
		detailLayout.setOnClickListener(new DetailLayoutListener(this));
		
		contactLayout.setOnClickListener(new ContactLayoutListener(this));
		
		// 图标
		iconDialed = getResources().getDrawable(R.drawable.ic_dialed);
		iconReceived = getResources().getDrawable(R.drawable.ic_received);
		iconMissed = getResources().getDrawable(R.drawable.ic_missed);

		// Selects date, number, cached name, type and duration for rows whose number exactly
		// equals phoneNumber, newest first.
		Cursor cur = getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.DATE, CallLog.Calls.NUMBER,
			CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DURATION},
			CallLog.Calls.NUMBER + "=?",
			new String[] { phoneNumber }, "date DESC");
		// Lets the activity manage the cursor's lifecycle along with its own.
		startManagingCursor(cur);
			
		// Taken before the loop. It matches the list size because every row is added.
		recordCount = cur.getCount();
			
		while (cur.moveToNext()) {
			OrderRecord rec = new OrderRecord();
			rec.number = cur.getString(cur.getColumnIndex(CallLog.Calls.NUMBER));
			rec.name = cur.getString(cur.getColumnIndex(CallLog.Calls.CACHED_NAME));
			rec.date = cur.getString(cur.getColumnIndex(CallLog.Calls.DATE));
			rec.callType = cur.getString(cur.getColumnIndex(CallLog.Calls.TYPE));
			rec.duration = cur.getInt(cur.getColumnIndex(CallLog.Calls.DURATION));
			// The value "-2" is replaced by the private_phone label. The name fallback below then
			// shows that label as well.
			if (rec.number.equals("-2")) { // 私密号码
				rec.number = getString(R.string.private_phone);
			}
			// With no cached name, the number itself is shown as the name.
			if (rec.name == null || rec.name.equals("")) {
				rec.name = rec.number;
			}
			callRecords.add(rec);
		}
		
		countText.setText(String.valueOf(recordCount));
		
		CallRecordAdapter adapter = new CallRecordAdapter(this, this, callRecords);
		recordsList.setAdapter(adapter);
		
		recordsList.setOnItemClickListener(new RecordItemListener(this));
		// The hint text appears in place of the list when callRecords is empty.
		recordsList.setEmptyView(hintText);
		
		// 如果该号码在联系人里
		if (inContacts) {
			// Contacts are matched by exact display name. If several contacts share that name,
			// only the first row is used, in the provider's order.
			Cursor contact = managedQuery(ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER},
					ContactsContract.Contacts.DISPLAY_NAME + "=?",
					new String[] { AppConfig.contactName },
					null);
	
			if (contact.getCount() != 0 && contact.moveToFirst()) {
				int id = contact.getInt(contact.getColumnIndex(ContactsContract.Contacts._ID));
				boolean hasPhone = contact.getInt(contact.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) == 1;
				if (hasPhone) {
					// The contact id is concatenated straight into the selection, so every phone
					// row of that contact is returned.
					Cursor phones = managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID +
							"=" + id,
							null,
							null);
					while (phones.moveToNext()) {
						ContactPhone contactPhone = new ContactPhone(this);
						contactPhone.number = phones.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						// Dashes and spaces are stripped, so "555-123 4567" is stored as
						// "5551234567".
						contactPhone.number = contactPhone.number.replace("-", "").replace(" ", "");
						contactPhone.type = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
						contactList.add(contactPhone);
					}
				}	
			}
		}
		if (!contactList.isEmpty()) { 
			for (int i = 0; i < contactList.size(); i++) {
				
				String phone = ((ContactPhone) contactList.get(i)).number;
				int type = ((ContactPhone) contactList.get(i)).type;
				final String home = getString(R.string.home);
				// The label defaults to work. TYPE_HOME maps to home and TYPE_MOBILE to cellular,
				// TYPE_WORK keeps work, and any other type becomes other.
				String strType = getString(R.string.work);
				final String cellular = getString(R.string.cellular);
				final String other = getString(R.string.other);
				if (type == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {
					strType = home;
				} else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
					strType = cellular;
				} else if (type != ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {
					strType = other;
				}
				
				LayoutInflater inflater = LayoutInflater.from(this);
				// One item is inflated per phone number. Its type label, number text and
				// NumTextView query are filled from that entry.
				View contactView = inflater.inflate(R.layout.tab_contact_item, null);
				TextView textView = (TextView) contactView.findViewById(R.id.contact_phone_type);
				textView.setText(strType);
				textView = (TextView) contactView.findViewById(R.id.contact_phone_number);
				textView.setText(phone);
				NumTextView numText = (NumTextView) contactView.findViewById(R.id.contact_phone_num);
				numText.setQuery(phone);
				// This local variable shadows the contactLayout field. Each row gets its own
				// listener, bound to that row's phone.
				LinearLayout contactLayout = (LinearLayout) contactView.findViewById(R.id.contact_phone);
				contactLayout.setOnClickListener(new PhoneClickListener(this, phone));
				
				// Phone rows are appended to recordsLayout in provider order.
				recordsLayout.addView(contactView);
			}			
		}
	}
	
	/**
	 * Passes no extras; CallWaitActivity reads the callee from AppConfig.calleeNumber, which
	 * onCreate set.
	 */
	public final void startCallWait() {
		Intent intent = new Intent();
		intent.setClass(this, CallWaitActivity.class);
		startActivity(intent);
	}
	
	@Override
	public final void onResult(String result) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计
		com.b.a.b.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计
		com.b.a.b.a(this);
	}

}
