/*
 * Caches one contacts row's four views as the view's tag, so ContactsAdapter can bind a recycled
 * row without looking them up again.
 */
package com.renneza;

import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
	final ContactsActivity owner;
	TextView letterView;
	TextView nameView;
	TextView numberView;
	ImageView avatarView;
	
	ContactViewHolder(ContactsActivity c) {
		owner = c;
		letterView = null;
		nameView = null;
		numberView = null;
		avatarView = null;
	}
}
