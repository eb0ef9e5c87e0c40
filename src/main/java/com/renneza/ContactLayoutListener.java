package com.renneza;

import android.view.View;

/**
 * Contact tab: shows the contact's numbers and hides the records.
 */
final class ContactLayoutListener implements View.OnClickListener {
	final CallLogDetail owner;
	
	ContactLayoutListener(CallLogDetail c) {
		owner = c;
	}
	
	@Override
	public final void onClick(View v) {
		owner.findViewById(R.id.records_layout).setVisibility(View.VISIBLE);
		owner.findViewById(R.id.records_pane).setVisibility(View.GONE);
	}
}
