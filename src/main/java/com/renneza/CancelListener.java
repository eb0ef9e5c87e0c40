package com.renneza;

import android.content.DialogInterface;

/**
 * "取消" in the card charge dialog: closes it without charging.
 */
final class CancelListener implements DialogInterface.OnClickListener {
	final CardpayView view;
	
	CancelListener(CardpayView v) {
		view = v;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
