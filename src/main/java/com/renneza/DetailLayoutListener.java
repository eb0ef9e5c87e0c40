package com.renneza;

import android.view.View;

/**
 * Call records tab: shows the records and hides the contact's numbers.
 */
final class DetailLayoutListener implements View.OnClickListener {
	final CallLogDetail owner;
	
	DetailLayoutListener(CallLogDetail c) {
		owner = c;
	}
	
	@Override
	public final void onClick(View v) {
		owner.findViewById(R.id.records_pane).setVisibility(View.VISIBLE);
		owner.findViewById(R.id.records_layout).setVisibility(View.GONE);
	}
}
