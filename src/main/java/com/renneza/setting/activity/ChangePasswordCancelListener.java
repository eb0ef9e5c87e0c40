/*
 * Click listener that finishes its ChangePasswordActivity without calling changePassword, so
 * nothing typed is submitted.
 */
package com.renneza.setting.activity;

import android.view.View;

/**
 * Leaves the change password screen unchanged.
 */
final class ChangePasswordCancelListener implements View.OnClickListener {
	final ChangePasswordActivity owner;
	
	ChangePasswordCancelListener(ChangePasswordActivity a) {
		owner = a;
	}
	
	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
