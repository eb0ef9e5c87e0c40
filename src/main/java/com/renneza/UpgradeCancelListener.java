package com.renneza;

import android.content.DialogInterface;

/**
 * Upgrade dialog's cancel: the launcher goes on with its requests.
 */
final class UpgradeCancelListener implements DialogInterface.OnClickListener {
	final RealCallLauncherActivity owner;

	UpgradeCancelListener(RealCallLauncherActivity activity) {
		owner = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.requestNotices();
	}
}
