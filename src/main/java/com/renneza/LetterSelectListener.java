package com.renneza;

import android.view.View;

import com.renneza.contacts.OnLetterSelectedListener;

/**
 * Jumps the contacts list to the first row for a chosen index letter and shows that letter in the
 * overlay for a short time.
 */
final class LetterSelectListener implements OnLetterSelectedListener {
	final ContactsActivity owner;
	
	LetterSelectListener(ContactsActivity c) {
		owner = c;
	}
	
	@Override
	public final void onLetterSelected(String letter) {
		if ((letter != null) && (owner.overlayView != null) && (owner.indexMap != null)) {
			Integer index = (Integer) owner.indexMap.get(letter);
			if (index != null) {
				int position = index.intValue();
				owner.contactList.setSelection(position);
				owner.overlayView.setText(owner.sections[position]);
				owner.overlayView.setVisibility(View.VISIBLE);
				// The pending hide is cancelled first, so quick repeated selections keep the
				// overlay up until 1.5 seconds after the last one.
				owner.handler.removeCallbacks(owner.overlayHider);
				owner.handler.postDelayed(owner.overlayHider, 1500L);
			}
		}
	}
}
