package com.renneza;

/**
 * Number and phone type for one entry of a ContactDetail. Callers fill in the public fields.
 */
public final class ContactDetailEntry {
	public String number;
	public int type;
	final ContactDetail owner;

	public ContactDetailEntry(ContactDetail detail) {
		owner = detail;
	}
}
