/*
 * Confirming the upgrade dialog hands the given URL to whatever app handles ACTION_VIEW, then
 * finishes the launcher, so unlike cancel it does not go on to request notices.
 */
package com.renneza;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Upgrade dialog's confirm: opens the download URL and closes the launcher.
 */
final class UpgradeConfirmListener implements DialogInterface.OnClickListener {
	final RealCallLauncherActivity owner;
	private final String url;

	UpgradeConfirmListener(RealCallLauncherActivity activity, String url) {
		owner = activity;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		owner.finish();
	}
}
