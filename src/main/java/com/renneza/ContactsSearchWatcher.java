package com.renneza;

import android.text.Editable;
import android.text.TextWatcher;

final class ContactsSearchWatcher implements TextWatcher {
	final ContactsActivity owner;
	
	ContactsSearchWatcher(ContactsActivity c) {
		owner = c;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int before, int count) {}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// With no matches, the full list stays as it is, and a list of earlier matches empties.
		if (s.length() != 0) {
			owner.filterContacts(s.toString());
			if (owner.filteredContacts.size() > 0) {
				owner.showContacts(owner.filteredContacts);
			}
		} else {
			// An empty filtered list makes ContactsAdapter.getView read from allContacts again.
			owner.filteredContacts.clear();
			// A null allContacts counts as empty.
			if ((owner.allContacts == null ? 0 : owner.allContacts.size()) > 0) {
				owner.showContacts(owner.allContacts);
			}
		}
	}
}
