/*
 * Serializable contact record holding a name, initials, number, sort and search keys and a photo,
 * read through getters. The photo is transient, so Java serialization drops it and it comes back
 * null. Equality and hash use only key, name, initials and number, so contacts that differ only in
 * sort key, search key or photo compare equal.
 */
package com.renneza.contacts;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Objects;

public final class ContactInfo implements Serializable {

	/**
	 * Neither constructor assigns key, so it stays null and equality rests on the other three
	 * fields.
	 */
	private String key;
	private String name;
	private String initials;
	private String number;
	private String sortKey;
	private String searchKey;
	private transient Bitmap photo;

	public ContactInfo() {

	}

	public ContactInfo(String name, String initials, String number,
			String sortKey, String searchKey, Bitmap photo) {
		this.name = name;
		this.initials = initials;
		this.number = number;
		this.sortKey = sortKey;
		this.searchKey = searchKey;
		this.photo = photo;
	}

	public final String getName() {
		return name;
	}

	public final Bitmap getPhoto() {
		return photo;
	}

	public final String getInitials() {
		return initials;
	}

	public final String getNumber() {
		return number;
	}

	public final String getSearchKey() {
		return searchKey;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof ContactInfo)) {
			return false;
		}
		ContactInfo other = (ContactInfo) o;
		return Objects.equals(key, other.key) && Objects.equals(name, other.name)
				&& Objects.equals(initials, other.initials) && Objects.equals(number, other.number);
	}

	@Override
	public final int hashCode() {
		return Objects.hash(key, name, initials, number);
	}

	public final String getSortKey() {
		return sortKey;
	}
}
