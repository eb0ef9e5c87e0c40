/*
 * Lists the application-wide contact list held by RealCallApplication, with a search box that
 * narrows it by prefix and a letter index bar. onCreate wires the title, the add and back buttons,
 * the list, the letter bar and a floating hint TextView added straight to the WindowManager;
 * onDestroy removes that view, so those two calls must stay paired. Typing feeds filterContacts,
 * which rebuilds filteredContacts in place. Opening a row goes through openContactDetail, which
 * hands the name and number to ContactDetail through AppConfig static fields rather than intent
 * extras.
 */
package com.renneza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.stats.agent.StatsAgent;
import com.renneza.contacts.ContactInfo;
import com.renneza.contacts.LetterListView;
import com.renneza.prefs.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ContactsActivity extends Activity {
	private String tag = "ListSortActivity";
	private TextView titleView;
	private EditText searchBox;
	private Button addButton, backButton;
	ListView contactList;
	private LetterListView letterList;
	private BaseAdapter contactAdapter;
	HashMap indexMap;
	Handler handler;
	String[] sections;
	TextView overlayView;
	HideHintRunnable overlayHider;

	/**
	 * allContacts points at the list owned by RealCallApplication, while filteredContacts is a
	 * separate list created in onCreate and reused by each search.
	 */
	List allContacts = null;
	List filteredContacts = null;

	/** Upper-case first letter of the given text, or "#" when it does not start with a Latin letter. */
	static String getFirstLetter(String str) {
		if (str != null && str.trim().length() != 0) {
			String first = str.trim().substring(0, 1);
			// Only the first trimmed character is tested, so "  bob" gives "B", while a digit or a
			// non-Latin character gives "#".
			if (Pattern.compile("^[A-Za-z]+$").matcher(first).matches()) {
				return first.toUpperCase();
			}
		}
		return "#";
	}
	
	/**
	 * A new adapter is built on each call and replaces the one the list had.
	 */
	void showContacts(List contacts) {
		contactAdapter = new ContactsAdapter(this, this, contacts);
		contactList.setAdapter(contactAdapter);
	}
	
	protected final void filterContacts(CharSequence str) {
		// With no loaded list, or null or empty text, the method returns without touching
		// filteredContacts.
		if (allContacts != null && str != null && str.length() != 0) {
			// Query and fields are all lower-cased, so this is a case-insensitive prefix test:
			// "jo" matches the name "John", initials starting "JO", a number starting "jo" or a
			// search key starting "jo".
			String s = str.toString().toLowerCase();
			filteredContacts.clear();
			for (int i = 0, size = allContacts.size(); i < size; ++i) {
				ContactInfo info = (ContactInfo) allContacts.get(i);
				String name = info.getName();
				String initials = info.getInitials();
				String number = info.getNumber();
				String searchKey = info.getSearchKey();
				name = name.toLowerCase();
				initials = initials.toLowerCase();
				number = number.toLowerCase();
				searchKey = searchKey.toLowerCase();
				if (name.startsWith(s) || initials.startsWith(s) || number.startsWith(s) || searchKey.startsWith(s)) {
					filteredContacts.add(info);
				}
			}
			// The adapter exists only after showContacts has run, so before that the filtered list
			// changes without a refresh.
			if (contactAdapter != null) {
				contactAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public final void openContactDetail(String name, String number) {
		// A number equal to the group_key string is refused with the group_forbid toast, and no
		// screen is opened.
		if (number.equals(getString(R.string.group_key))) {
			String string = getString(R.string.group_forbid);
			Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
			return;
		}
		// ContactDetail reads AppConfig.contactName in its onCreate, so these fields must be set
		// before startActivity.
		AppConfig.contactName = name;
		AppConfig.calleeNumber = number;
		Intent intent = new Intent();
		intent.setClass(this, ContactDetail.class);
		this.startActivity(intent);
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts);
		titleView = (TextView) this.findViewById(R.id.title_bar);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("通信录");
		
		addButton = (Button) this.findViewById(R.id.btn_add_contact);
		addButton.setVisibility(View.VISIBLE);
		addButton.setText("新建联系人");		
		addButton.setOnClickListener(new NewContactListener(this));		
		backButton = (Button) this.findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.back);
        backButton.setOnClickListener(new BackClickListener(this));
        allContacts = RealCallApplication.getInstance().contacts;
		filteredContacts = new ArrayList();
		searchBox = (EditText) this.findViewById(R.id.contacts_search_box);
		searchBox.addTextChangedListener(new ContactsSearchWatcher(this));
		contactList = (ListView) this.findViewById(R.id.contacts_list);
		contactList.setOnItemClickListener(new ContactItemClickListener(this));
		
		letterList = (LetterListView) findViewById(R.id.listView_letters);
		// Converts 15 scaled pixels to pixels; at a scaledDensity of 1.5 that is 22.5, cast down
		// to 22.
		letterList.setTextSize((int) (15 * getResources().getDisplayMetrics().scaledDensity));
		letterList.setOnLetterSelectedListener(new LetterSelectListener(this));
		
		overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlayView.setVisibility(View.INVISIBLE);
		
		indexMap = new HashMap();
		handler = new  Handler();
		overlayHider = new HideHintRunnable(this);
        
		WindowManager windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		// The hint window is neither touchable nor focusable, so touches reach the list beneath
		// it, and TRANSLUCENT lets it draw with transparency.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager.addView(overlayView, lp);
		// With a null or empty shared list no adapter is set, so the list stays blank.
		if (allContacts != null && allContacts.size() > 0) {
			showContacts(allContacts);
		}		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WindowManager windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		windowManager.removeView(overlayView);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared before the refresh so each change is handled once.
		if (AppConfig.contactListChanged) {
			AppConfig.contactListChanged = false;
			contactAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the reference on every resume, so filterContacts searches whatever list the
		// application holds at that point.
		allContacts = RealCallApplication.getInstance().contacts;
		StatsAgent.onResume(this);
	}
}
