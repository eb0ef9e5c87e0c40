/*
 * Sets the drawer handle on LatestActivity to its bottom background when the drawer opens, and
 * skips a null handle.
 */
package com.renneza;

import android.widget.SlidingDrawer;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	final LatestActivity owner;
	
	DrawerOpenListener(LatestActivity l) {
		owner = l;
	}
	
	@Override
	public final void onDrawerOpened() {
		if (owner.drawerHandle != null) {
			owner.drawerHandle.setBackgroundResource(R.drawable.options_bottom);
		}
	}
}
