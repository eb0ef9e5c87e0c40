/*
 * Click listener that finishes the AboutActivity it was built with, whichever view was clicked.
 */
package com.renneza.setting.activity;

import android.view.View;

/**
 * Closes the AboutActivity screen.
 */
final class AboutCloseListener implements View.OnClickListener {
	final AboutActivity owner;
	
	AboutCloseListener(AboutActivity a) {
		owner = a;
	}
	
	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
