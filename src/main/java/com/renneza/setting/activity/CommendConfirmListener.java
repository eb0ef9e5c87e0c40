package com.renneza.setting.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the screen that sends the recommendation to a friend.
 */
final class CommendConfirmListener implements View.OnClickListener {
	final CommendActivity owner;
	
	CommendConfirmListener(CommendActivity a) {
		owner = a;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner, CommendNowActivity.class);
		owner.startActivity(intent);
	}
}
