/*
 * Opens CallLogDetail for one number, passing the number and whether it belongs to a phone contact
 * (inphone 1 or 0) as extras; AppConfig.contactName gets the contact's name, or the number itself
 * when there is none.
 */
package com.renneza;

import android.content.Intent;
import android.view.View;

import com.renneza.prefs.AppConfig;

/**
 * Row button that opens CallLogDetail for the row's number.
 */
final class LatestCallListener implements View.OnClickListener {
	final LatestAdapter owner;
	private final String phone;
	
	LatestCallListener(LatestAdapter a, String p) {
		owner = a;
		phone = p;
	}
	
	@Override
	public final void onClick(View v) {
		String name = RealCallApplication.getInstance().getContactName(phone);
		boolean inPhone = name != null && name.length() != 0;
		AppConfig.contactName = inPhone ? name : phone;
		Intent intent = new Intent(owner.owner, CallLogDetail.class);
		intent.putExtra("number", phone);
		intent.putExtra("inphone", inPhone ? 1 : 0);
		owner.owner.startActivity(intent);
	}
}
