package com.renneza.contacts;

public final class ContactEntry {

	public int index;
	public String name;
	public String phone;
	
	public ContactEntry() {
		
	}
	
	public ContactEntry(int index,String name,String phone) {
		this.index = index;
		this.name = name;
		this.phone = phone;
	}
}
