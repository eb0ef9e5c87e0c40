/*
 * onCreate wires a sliding drawer, a number field and a dial button, then reads the whole call log
 * once, newest first, into OrderRecords shown through LatestAdapter. Calls go through
 * CallWaitActivity, which gets its number from AppConfig.calleeNumber rather than from the intent.
 * The drawer listeners and the search watcher are handed this activity, whose icons, record lists,
 * adapter and listMode fields are package-visible.
 */
package com.renneza;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.EditText;

import com.renneza.prefs.AppConfig;
import com.renneza.prefs.OrderRecord;
import com.renneza.widget.SlidingLayout;

import java.util.ArrayList;

/**
 * Recent calls tab: the phone's call log, a number field that filters it and a drawer with the
 * dial button.
 */
public class LatestActivity extends ListActivity implements View.OnClickListener {
	View drawerHandle;
	Drawable incomingIcon;
	Drawable outgoingIcon;
	Drawable missedIcon;
	/**
	 * Every record from the call log; filteredRecords starts empty and is not filled in this
	 * class.
	 */
	ArrayList allRecords = new ArrayList();
	ArrayList filteredRecords = new ArrayList();
	LatestAdapter defaultAdapter;
	int listMode = 0;
	private EditText numberEdit;

	/**
	 * Callers must set AppConfig.calleeNumber first; the intent carries no number.
	 */
	public final void startCall() {
		Intent intent = new Intent();
		intent.setClass(this, CallWaitActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latest);
		incomingIcon = getResources().getDrawable(R.drawable.ic_received);
		outgoingIcon = getResources().getDrawable(R.drawable.ic_dialed);
		missedIcon = getResources().getDrawable(R.drawable.ic_missed);

		SlidingLayout drawer = (SlidingLayout) findViewById(R.id.latest_sd);
		drawer.setHandleId();
		drawer.setContentId();
		drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
		drawerHandle = findViewById(R.id.latest_sd_content);
		numberEdit = (EditText) findViewById(R.id.latest_sd_text);
		numberEdit.addTextChangedListener(new LatestSearchWatcher(this));
		findViewById(R.id.latest_btn_call).setOnClickListener(this);

		// The whole call log, sorted by date descending; a null cursor leaves the list empty.
		Cursor cur = getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE },
				null, null, "date DESC");
		while (cur != null && cur.moveToNext()) {
			OrderRecord rec = new OrderRecord();
			rec.number = cur.getString(cur.getColumnIndex(CallLog.Calls.NUMBER));
			rec.name = cur.getString(cur.getColumnIndex(CallLog.Calls.CACHED_NAME));
			rec.date = cur.getString(cur.getColumnIndex(CallLog.Calls.DATE));
			rec.callType = cur.getString(cur.getColumnIndex(CallLog.Calls.TYPE));
			if (rec.number.equals("-2")) { // 私密号码
				rec.number = getString(R.string.number_private);
			}
			// Rows without a cached name show their number as the name.
			if (rec.name == null || rec.name.equals("")) {
				rec.name = rec.number;
			}
			allRecords.add(rec);
		}
		if (cur != null) {
			cur.close();
		}
		// This activity is passed as both of the first two arguments.
		defaultAdapter = new LatestAdapter(this, this, allRecords);
		setListAdapter(defaultAdapter);
	}

	/** Dial button: calls the typed number. */
	@Override
	public void onClick(View v) {
		// Only a non-blank number, trimmed, starts a call; an empty or all-space field does
		// nothing.
		String number = numberEdit.getText().toString().trim();
		if (number.length() != 0) {
			AppConfig.calleeNumber = number;
			startCall();
		}
	}
}
