/*
 * Opens or creates the SQLite file and makes sure the AddressBook table exists. It then passes raw
 * SQL queries straight to the database, and close must be called when done.
 */
package com.qt.extend.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.file.Files;

/**
 * 打开应用文件目录voc/下同步来的通讯录；文件不存在时从assets复制同名文件(演示通讯录MiSMS_DEMO.db)。
 */
public final class ContactDatabase {
	private SQLiteDatabase db;

	public ContactDatabase(Context context, String fileName) {
		File file = new File(context.getFilesDir(), "voc/" + fileName);
		file.getParentFile().mkdirs();
		try {
			// The asset is copied only when the file is absent, so an existing file is never
			// overwritten.
			if (!file.exists())
				Files.copy(context.getAssets().open(fileName), file.toPath());
		} catch (Exception e) {
			// 没有同名的内置文件，下面建立空的通讯录
		}
		// When the copy failed, this creates an empty database file at the same path.
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
		// "if not exists" leaves an existing table and its rows as they are.
		db.execSQL("create table if not exists AddressBook(_id integer primary key, userid text, groupname text, customer text, phonenum1 text)");
	}

	public final Cursor query(String sql, String[] args) {
		return db.rawQuery(sql, args);
	}

	public final void close() {
		db.close();
	}
}
