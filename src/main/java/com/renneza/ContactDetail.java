/*
 * Shows the phone numbers of the contact whose display name is held in AppConfig.contactName, one
 * inflated row per number with a home, work, mobile or other label. onCreate looks that name up in
 * the system contacts provider and, when the contact reports a phone number, reads each number row
 * for its ID into ContactDetailEntry objects before building the rows. The back button, the edit
 * button and the SMS and delete bars get listeners from separate listener classes that receive
 * this activity. Pause and resume are reported to StatsAgent.
 */
package com.renneza;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stats.agent.StatsAgent;
import com.renneza.net.ResponseCallback;
import com.renneza.prefs.AppConfig;

import java.util.ArrayList;

public class ContactDetail extends Activity implements ResponseCallback {
	private final int buildCode = 1412;
	private Button backButton;
	private Button newContactButton;
	private TextView nameView;
	private LinearLayout smsLayout, deleteLayout, numberList;
	/**
	 * Holds one ContactDetailEntry per phone row of the matched contact, in cursor order; the list
	 * is raw, so each read needs a cast.
	 */
	ArrayList contacts = new ArrayList();
	/**
	 * Ends up as the first listed number, and stays empty when the contact has no numbers.
	 */
	String selectedNumber = "";

	/**
	 * Starts CallWaitActivity through an explicit intent that carries no extras.
	 */
	void startCallWait() {
		Intent intent = new Intent();
		intent.setClass(this, CallWaitActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail);

		nameView = (TextView)findViewById(R.id.contactname);
		numberList = (LinearLayout)findViewById(R.id.num_list);
		smsLayout = (LinearLayout)findViewById(R.id.call_bar);
		deleteLayout = (LinearLayout)findViewById(R.id.msg_bar);		
		nameView.setText(AppConfig.contactName);
		backButton = (Button) findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.back);
        backButton.setOnClickListener(new CallButtonListener(this));
        newContactButton = (Button) findViewById(R.id.btn_add_contact);
        newContactButton.setVisibility(View.VISIBLE);
        newContactButton.setText(R.string.edit_contact);
        newContactButton.setOnClickListener(new EditContactClickListener(this));

		Uri contactUri = Contacts.CONTENT_URI;
		String[] projection = new String[] {
				Contacts._ID,
				Contacts.HAS_PHONE_NUMBER
		};
		// Matches the exact display name; if several contacts share it, only the first cursor row
		// is used below.
		String selection = Contacts.DISPLAY_NAME + "=?";
		String [] selectionArgs = {AppConfig.contactName};
		Cursor contact = managedQuery(contactUri, projection, selection, selectionArgs, null);
		// A name with no match leaves contacts empty, so the screen shows just the name and the
		// bars.
		if (contact.getCount() != 0 && contact.moveToFirst()) {
			int contactId = contact.getInt(contact.getColumnIndex(Contacts._ID));
			int hasPhoneNumber = contact.getInt(contact.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
			// HAS_PHONE_NUMBER is 1 when the contact has at least one number; otherwise the phone
			// table is not queried.
			if(hasPhoneNumber == 1) {
				Cursor phones = managedQuery(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + contactId, null, null);
				while(phones.moveToNext()) {
					ContactDetailEntry entry = new ContactDetailEntry(this);
					entry.number = phones.getString(phones.getColumnIndex(Phone.NUMBER));
					entry.type = phones.getInt(phones.getColumnIndex(Phone.TYPE));
					contacts.add(entry);			
				}
			}
		}
		// Listeners are attached before the empty-list return, so the bars respond even when no
		// numbers were found.
		smsLayout.setOnClickListener(new SendSmsClickListener(this));
		deleteLayout.setOnClickListener(new ShowDialogClickListener(this));

		if (contacts.isEmpty()) {
			return;
		}
		for (int i = 0; i < contacts.size(); ++i) {
			String phone = ((ContactDetailEntry)contacts.get(i)).number;
			int numtype = ((ContactDetailEntry)contacts.get(i)).type;
			String home = getString(R.string.home_number);
			String label = getString(R.string.work_number);
			String mobile = getString(R.string.mobile_number);
			String other = getString(R.string.other_number);
			// Work is the default label: TYPE_HOME becomes home, TYPE_MOBILE becomes mobile, and
			// any other type, such as a fax number, becomes other.
			if (numtype == Phone.TYPE_HOME) {
				label = home;
			} else if (numtype != Phone.TYPE_WORK) {
				label = numtype == Phone.TYPE_MOBILE ? mobile : other;
			}
			View numberLayout = LayoutInflater.from(this).inflate(R.layout.contact_num_type, null);
			TextView numView = (TextView)numberLayout.findViewById(R.id.type_tv);
			numView.setText(label);
			numView = (TextView)numberLayout.findViewById(R.id.number_tv);
			numView.setText(phone);
			// Each row's listener carries its own number, so tapping a row acts on that number.
			numberLayout.setOnClickListener(new ContactDetailClickListener(this, phone));
			numberList.addView(numberLayout);
			// Set only once, so for numbers [A, B] selectedNumber becomes A.
			if (selectedNumber.equals("")) {
				selectedNumber = phone;
			}				
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public final void onResult(String result) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

}
