/*
 * Thin wrapper over the app's SQLite helper: each call opens a writable or readable database
 * through the helper, stores it in a field, and runs one statement. close shuts whichever database
 * the last call opened, so a Cursor from query must be read before close, as hasSentSms does.
 */
package com.qt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class DatabaseManager {
	private final Context context;
	private SmsMessageDatabaseHelper dbHelper;
	private SQLiteDatabase database;

	public DatabaseManager(Context context) {
		this.context = context;
		dbHelper = new SmsMessageDatabaseHelper(this.context);
	}

	/**
	 * Returns the number of rows deleted.
	 */
	public final long delete(String table, String where, String[] whereArgs) {
		database = dbHelper.getWritableDatabase();
		return database.delete(table, where, whereArgs);
	}

	/**
	 * colNames and values are paired by index, so values must be at least as long as colNames.
	 * Returns the new row id, or -1 if SQLite reports an error.
	 */
	public final long insert(String table, String[] colNames, String[] values) {
		database = dbHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		for (int i = 0; i < colNames.length; i++) {
			contentValues.put(colNames[i], values[i]);
		}

		return database.insert(table, null, contentValues);
	}

	/**
	 * Same index pairing as insert; returns the number of rows changed.
	 */
	public final long update(String table, String[] colNames, String[] values,
			String where, String[] whereArgs) {
		database = dbHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		for (int i = 0; i < colNames.length; i++) {
			contentValues.put(colNames[i], values[i]);
		}
		return database.update(table, contentValues, where, whereArgs);
	}

	public final Cursor query(String table, String[] columns, String where,
			String[] selectionArgs, String groupBy, String orderBy) {

		database = dbHelper.getReadableDatabase();
		// Polls every 30 ms with no time limit until no other thread holds the lock; an interrupt
		// is only printed and the loop goes on.
		while (database.isDbLockedByOtherThreads()) {
			Log.w("dblock", "db is locked by other threads!");
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The null in the having slot means grouped rows are never filtered.
		return database.query(table, columns, where, selectionArgs, groupBy,
				null, orderBy);
	}

	/**
	 * database is assigned only by the other methods, so one of them must run before close.
	 */
	public final void close() {
		if (this.database.isOpen()) {
			this.database.close();
		}
	}
}
