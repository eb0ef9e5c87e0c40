/*
 * Sets the drawer handle on LatestActivity to its up background when the drawer closes, and skips
 * a null handle.
 */
package com.renneza;

import android.widget.SlidingDrawer;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	final LatestActivity owner;
	
	DrawerCloseListener(LatestActivity l) {
		owner = l;
	}
	
	@Override
	public final void onDrawerClosed() {
		if (owner.drawerHandle != null) {
			owner.drawerHandle.setBackgroundResource(R.drawable.options_up);
		}
	}
}
