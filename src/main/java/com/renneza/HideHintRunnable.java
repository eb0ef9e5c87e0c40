/*
 * Hides the contacts screen's letter overlay when run, and does nothing if the overlay view is
 * null.
 */
package com.renneza;

import android.view.View;

final class HideHintRunnable implements Runnable {
	final ContactsActivity owner;
	
	HideHintRunnable(ContactsActivity c) {
		owner = c;
	}
	
	@Override
	public final void run() {
		if (owner.overlayView != null) {
			owner.overlayView.setVisibility(View.GONE);
		}
	}
}
