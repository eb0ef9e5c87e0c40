/*
 * One row of the package table, with one public field for each of its six columns.
 */
package com.renneza.db.model;

public final class PackageEntity {
	public int id;
	public String name;
	public int rentFee;
	public int rentPeriod;
	public int rentType;
	public int giftMoney;
}
