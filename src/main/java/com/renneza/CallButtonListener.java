package com.renneza;

import android.view.View;

/**
 * Back button of the contact detail screen: closes it.
 */
final class CallButtonListener implements View.OnClickListener {
	final ContactDetail owner;
	
	CallButtonListener(ContactDetail c) {
		owner = c;
	}
	
	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
