/*
 * Mutable call record; status and callCount default to 1.
 */
package com.renneza.prefs;

public final class OrderRecord {
	public String date;
	public int duration;
	public String number;
	public String name;
	public String callType;
	public int status = 1;
	public int callCount = 1;
}
