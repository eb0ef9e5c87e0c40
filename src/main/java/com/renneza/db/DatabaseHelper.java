package com.renneza.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: the messages (notices and web messages, one per type) and the
 * recharge packages that the launcher stores.
 */
final class DatabaseHelper extends SQLiteOpenHelper {

	DatabaseHelper(Context context) {
		super(context, "realcall.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE message (type INTEGER PRIMARY KEY, id INTEGER, msg TEXT)");
		db.execSQL("CREATE TABLE package (id INTEGER, name TEXT, rentFee INTEGER, rentPeriod INTEGER, rentType INTEGER, giftMoney INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
