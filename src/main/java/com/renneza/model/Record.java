/*
 * Serializable holder pairing a string value with an integer type, exposed through getters and
 * setters.
 */
package com.renneza.model;

import java.io.Serializable;

public final class Record implements Serializable{
	private String value;
	private int type;

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
