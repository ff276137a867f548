/*
 * Feeds a recipient field's suggestions from the Phone data rows. runQueryOnBackgroundThread
 * matches the typed text against names and numbers. bindView shows each row as the same
 * "name<number>" text that convertToString puts into the field when a row is chosen.
 */
package com.qt.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Suggests the phone's numbers while a recipient is typed; a chosen row becomes "name<number>".
 * The cursor needs the DISPLAY_NAME and NUMBER columns of the Phone rows.
 */
public final class ContactAutoCompleteAdapter extends CursorAdapter {
	private Context context;

	public ContactAutoCompleteAdapter(Context context, Cursor cursor) {
		// Flag 0 means no automatic requery or observer; new cursors come only from
		// runQueryOnBackgroundThread.
		super(context, cursor, 0);
		this.context = context;
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME)) + "<"
				+ cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER)) + ">";
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				android.R.layout.simple_dropdown_item_1line, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(convertToString(cursor));
	}

	// 按姓名或号码中包含的文字查找
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// A null constraint gives "%%", which matches every row with a non-null name or number.
		// Example: typing " 138 " gives "%138%", which matches any name or number that contains
		// 138.
		String like = "%" + (constraint == null ? "" : constraint.toString().trim()) + "%";
		// Both placeholders get the same pattern, and the rows come sorted by display name.
		return context.getContentResolver().query(Phone.CONTENT_URI, null,
				Phone.DISPLAY_NAME + " like ? or " + Phone.NUMBER + " like ?",
				new String[] { like, like }, Phone.DISPLAY_NAME);
	}
}
