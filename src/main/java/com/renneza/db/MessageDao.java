package com.renneza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stored messages by type: 0 notice, 1 about, 2 charge intro, 3 commend text. A saved message
 * replaces the one of its type.
 */
public final class MessageDao {
	private DatabaseHelper helper;

	public MessageDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	public void saveMessage(int id, String msg, int type) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("id", id);
		values.put("msg", msg);
		helper.getWritableDatabase().replace("message", null, values);
		helper.close();
	}

	// null when none is stored
	public String getMessage(int type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("message", new String[] { "msg" }, "type=?",
				new String[] { String.valueOf(type) }, null, null, null);
		String msg = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		helper.close();
		return msg;
	}
}
