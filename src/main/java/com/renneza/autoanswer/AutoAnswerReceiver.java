package com.renneza.autoanswer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.renneza.prefs.AppConfig;

/**
 * Answers the server's call-back: a ring while a call-back is awaited (AppConfig.awaitingCallback) is
 * accepted through the telecom service.
 */
public class AutoAnswerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (AppConfig.awaitingCallback && TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			AppConfig.awaitingCallback = false;
			((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
		}
	}
}
