package com.renneza.setting.activity;

import android.view.View;

/**
 * Confirms the AboutActivity screen, which closes it.
 */
final class AboutConfirmListener implements View.OnClickListener {
	final AboutActivity owner;
	
	AboutConfirmListener(AboutActivity a) {
		owner = a;
	}
	
	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
