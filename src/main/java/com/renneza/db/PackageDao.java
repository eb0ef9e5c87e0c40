/*
 * Keeps the recharge packages in the package table of DatabaseHelper's database. Rows are added by
 * savePackage and cleared by deleteAll, and getAllPackages and getPackage both read through the
 * private query method. Every method opens the database and closes the helper again before it
 * returns, so no connection stays open between calls.
 */
package com.renneza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renneza.db.model.PackageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge packages, in the order they were saved.
 */
public final class PackageDao {
	/**
	 * The order of these columns fixes the cursor indexes 0 to 5 that query reads them back by.
	 */
	private static final String[] COLUMNS = { "id", "name", "rentFee", "rentPeriod", "rentType", "giftMoney" };
	private DatabaseHelper helper;

	public PackageDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	public void deleteAll() {
		helper.getWritableDatabase().delete("package", null, null);
		helper.close();
	}

	public void savePackage(PackageEntity entity) {
		ContentValues values = new ContentValues();
		values.put("id", entity.id);
		values.put("name", entity.name);
		values.put("rentFee", entity.rentFee);
		values.put("rentPeriod", entity.rentPeriod);
		values.put("rentType", entity.rentType);
		values.put("giftMoney", entity.giftMoney);
		// insert, not replace, so saving the same id twice stores two rows; getPackage then
		// returns the first of them that was saved.
		helper.getWritableDatabase().insert("package", null, values);
		helper.close();
	}

	public List getAllPackages() {
		return query(null, null);
	}

	// null when no package has this id
	public PackageEntity getPackage(int id) {
		List list = query("id=?", new String[] { String.valueOf(id) });
		// Only the first match counts, and an empty result gives null.
		return list.isEmpty() ? null : (PackageEntity) list.get(0);
	}

	private List query(String selection, String[] args) {
		List list = new ArrayList();
		// Sorting by rowid returns rows in the order they were inserted, which is the list order
		// that callers see.
		Cursor cursor = helper.getReadableDatabase().query("package", COLUMNS, selection, args, null, null, "rowid");
		while (cursor.moveToNext()) {
			PackageEntity entity = new PackageEntity();
			entity.id = cursor.getInt(0);
			entity.name = cursor.getString(1);
			entity.rentFee = cursor.getInt(2);
			entity.rentPeriod = cursor.getInt(3);
			entity.rentType = cursor.getInt(4);
			entity.giftMoney = cursor.getInt(5);
			list.add(entity);
		}
		cursor.close();
		// The helper is closed only after the cursor has been fully read.
		helper.close();
		return list;
	}
}
