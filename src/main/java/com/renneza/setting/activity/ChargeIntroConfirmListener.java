package com.renneza.setting.activity;

import android.view.View;

/**
 * Confirms the ChargeIntroActivity screen, which closes it.
 */
final class ChargeIntroConfirmListener implements View.OnClickListener {
	final ChargeIntroActivity owner;
	
	ChargeIntroConfirmListener(ChargeIntroActivity a) {
		owner = a;
	}
	
	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
