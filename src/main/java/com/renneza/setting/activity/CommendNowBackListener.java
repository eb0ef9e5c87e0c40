package com.renneza.setting.activity;

import android.view.View;

/**
 * Goes back from the send screen to the commend screen.
 */
final class CommendNowBackListener implements View.OnClickListener {
	final CommendNowActivity owner;
	
	CommendNowBackListener(CommendNowActivity a) {
		owner = a;
	}
	
	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
