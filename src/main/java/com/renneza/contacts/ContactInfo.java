package com.renneza.contacts;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Objects;

public final class ContactInfo implements Serializable {

	private String key;
	private String name;
	private String number;
	private String email;
	private String address;
	private String company;
	private transient Bitmap photo;

	public ContactInfo() {

	}

	public ContactInfo(String name, String number, String email,
			String address, String company, Bitmap photo) {
		this.name = name;
		this.number = number;
		this.email = email;
		this.address = address;
		this.company = company;
		this.photo = photo;
	}

	public final String getName() {
		return name;
	}

	public final Bitmap getPhoto() {
		return photo;
	}

	public final String getNumber() {
		return number;
	}

	public final String getEmail() {
		return email;
	}

	public final String getCompany() {
		return company;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof ContactInfo)) {
			return false;
		}
		ContactInfo other = (ContactInfo) o;
		return Objects.equals(key, other.key) && Objects.equals(name, other.name)
				&& Objects.equals(number, other.number) && Objects.equals(email, other.email);
	}

	@Override
	public final int hashCode() {
		return Objects.hash(key, name, number, email);
	}

	public final String getAddress() {
		return address;
	}
}
