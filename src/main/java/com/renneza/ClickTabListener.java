package com.renneza;

import android.view.View;

/**
 * Brings the home tab back when its (already checked) radio button is clicked again.
 */
final class ClickTabListener implements View.OnClickListener {
	final RealCallActivity owner;
	
	ClickTabListener(RealCallActivity r) {
		owner = r;
	}
	
	@Override
	public final void onClick(View v) {
		owner.getTabHost().setCurrentTabByTag("mhome_tab");
	}
}
