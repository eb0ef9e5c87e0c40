/*
 * Holds the id, text and type of one message, with a getter and a setter for each.
 */
package com.renneza.db.model;

public final class MessageEntry {
	private int id;
	private String msg;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
