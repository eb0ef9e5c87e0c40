package com.renneza;

import android.content.DialogInterface;

/**
 * "确认充值" in the card charge dialog: sends the charge.
 */
final class ConfirmListener implements DialogInterface.OnClickListener {
	final CardpayView view;
	
	ConfirmListener(CardpayView v) {
		view = v;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CardpayView.submitCardCharge(view);
	}
}
