/*
 * Broadcast receiver that the send screen owns; it reports the outcome of the recommendation SMS
 * as a short toast on that screen.
 */
package com.renneza.setting.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.renneza.R;

/**
 * Toasts whether the recommendation SMS was sent.
 */
final class CommendNowReceiver extends BroadcastReceiver {
	final CommendNowActivity owner;
	
	CommendNowReceiver(CommendNowActivity a) {
		owner = a;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// RESULT_OK gives the success toast, and every other result code gives the failure toast.
		if (getResultCode() == Activity.RESULT_OK) {
			Toast.makeText(owner, owner.getString(R.string.sms_send_success), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner, owner.getString(R.string.sms_send_failed), Toast.LENGTH_SHORT).show();
		}
	}
}
