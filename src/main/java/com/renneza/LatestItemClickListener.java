/*
 * Handles the dial button of a recent call row by saving its number and starting a call. If the
 * number equals one particular string resource, it shows a toast instead of calling.
 */
package com.renneza;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.renneza.prefs.AppConfig;

/**
 * Dial button handler. It stores the phone in AppConfig.calleeNumber and then starts the call.
 */
final class LatestItemClickListener implements View.OnClickListener {
	final LatestAdapter owner;
	private final String phone;

	LatestItemClickListener(LatestAdapter a, String p) {
		owner = a;
		phone = p;
	}

	@Override
	public final void onClick(View v) {
		// The number is stored before the check, so AppConfig.calleeNumber changes even when the
		// call is refused below. phone must be non-null, since equals is called on it.
		AppConfig.calleeNumber = phone;
		String str = owner.owner.getString(2131165311);
		if (phone.equals(str)) {
			Context context = owner.owner.getApplicationContext();
			str = owner.owner.getString(2131165200);
			Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
			return;
		}
		owner.owner.startCall();
	}
}
