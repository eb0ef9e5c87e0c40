package com.renneza;

/**
 * One number of the contact shown in CallLogDetail, with its ContactsContract phone type.
 */
final class ContactPhone {
	final CallLogDetail owner;
	String number;
	int type;
	
	ContactPhone(CallLogDetail c) {
		owner = c;
	}
}
