/*
 * Starts a call on LatestActivity whenever any dialog button reaches this listener, whichever
 * button was pressed.
 */
package com.renneza;

import android.content.DialogInterface;

final class LatestDialogListener implements DialogInterface.OnClickListener {
	final LatestActivity owner;
	
	LatestDialogListener(LatestActivity l) {
		owner = l;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.startCall();
	}
}
