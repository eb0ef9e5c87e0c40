package com.renneza;

/**
 * Label and list position for one entry of a ContactDetail. Callers fill in the public fields.
 */
public final class ContactDetailEntry {
	public String label;
	public int position;
	final ContactDetail owner;

	public ContactDetailEntry(ContactDetail paramContactDetail) {
		owner = paramContactDetail;
	}
}
