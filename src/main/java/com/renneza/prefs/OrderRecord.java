package com.renneza.prefs;

public final class OrderRecord {
	public String name;
	public int count;
	public String amount;
	public String phone;
	public String remark;
	public int status = 1;
	public int type = 1;
}
