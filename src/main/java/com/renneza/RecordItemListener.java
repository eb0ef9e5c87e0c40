/*
 * A tap on a row of the call records list makes that row's number the callee in AppConfig, then
 * starts the call wait on CallLogDetail.
 */
package com.renneza;

import android.view.View;
import android.widget.AdapterView;

import com.renneza.prefs.AppConfig;
import com.renneza.prefs.OrderRecord;

/**
 * A tapped call record calls its number back.
 */
final class RecordItemListener implements AdapterView.OnItemClickListener {
	final CallLogDetail owner;
	
	RecordItemListener(CallLogDetail c) {
		owner = c;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		AppConfig.calleeNumber = ((OrderRecord) parent.getItemAtPosition(position)).number;
		owner.startCallWait();
	}
}
