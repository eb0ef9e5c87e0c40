/*
 * Click listener that finishes the CommendActivity it was built with, for any clicked view.
 */
package com.renneza.setting.activity;

import android.view.View;

/**
 * Closes the CommendActivity screen.
 */
final class CommendCloseListener implements View.OnClickListener {
	final CommendActivity owner;
	
	CommendCloseListener(CommendActivity a) {
		owner = a;
	}
	
	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
