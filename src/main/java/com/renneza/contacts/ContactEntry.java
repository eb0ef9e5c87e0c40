/*
 * Mutable holder of an integer type plus source and target strings, all in public fields.
 */
package com.renneza.contacts;

public final class ContactEntry {

	public int type;
	public String source;
	public String target;
	
	public ContactEntry() {
		
	}
	
	public ContactEntry(int type,String source,String target) {
		this.type = type;
		this.source = source;
		this.target = target;
	}
}
