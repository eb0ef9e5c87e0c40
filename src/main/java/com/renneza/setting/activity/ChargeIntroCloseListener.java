/*
 * Click listener that finishes the ChargeIntroActivity it was built with, for any clicked view.
 */
package com.renneza.setting.activity;

import android.view.View;

/**
 * Closes the ChargeIntroActivity screen.
 */
final class ChargeIntroCloseListener implements View.OnClickListener {
	final ChargeIntroActivity owner;
	
	ChargeIntroCloseListener(ChargeIntroActivity a) {
		owner = a;
	}
	
	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
