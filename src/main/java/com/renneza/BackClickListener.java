/*
 * Finishes the owning ContactsActivity on any click, which closes the contacts screen.
 */
package com.renneza;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final ContactsActivity owner;
	
	BackClickListener(ContactsActivity c) {
		owner = c;
	}
	
	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
