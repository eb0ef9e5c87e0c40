package com.renneza.setting.activity;

import android.view.View;

/**
 * Checks the typed passwords and submits the change.
 */
final class ChangePasswordConfirmListener implements View.OnClickListener {
	final ChangePasswordActivity owner;
	
	ChangePasswordConfirmListener(ChangePasswordActivity a) {
		owner = a;
	}
	
	@Override
	public final void onClick(View v) {
		owner.changePassword();
	}
}
