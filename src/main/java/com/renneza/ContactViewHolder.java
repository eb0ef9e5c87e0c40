package com.renneza;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views for ContactsAdapter. They are set once when a row is inflated and reused through the
 * view tag.
 */
final class ContactViewHolder {
	final ContactsActivity owner;
	TextView nameView;
	TextView phoneView;
	TextView typeView;
	ImageView avatarView;
	
	private ContactViewHolder(ContactsActivity c) {
		owner = c;
		nameView = null;
		phoneView = null;
		typeView = null;
		avatarView = null;
	}
	
	ContactViewHolder(ContactsActivity c, byte b) {
		this(c);
	}
}
