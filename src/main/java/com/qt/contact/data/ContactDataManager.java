/*
 * Wraps the Contacts provider and SMS provider for the contact screens. It reads and writes a raw
 * contact's note row, finds a raw contact id by phone number and files a sent message in the sent
 * box. It also tracks which ContactRecords are selected in the static ContactCache.contactMap.
 * Selection is static and shared by every screen, while the provider calls need the context
 * captured by getInstance.
 */
package com.qt.contact.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import com.qt.contact.model.ContactCache;
import com.qt.contact.model.ContactRecord;
import com.qt.db.ContactUtil;

/**
 * 联系人选择与备注管理。选中的联系人以号码(sortKey)为键放入ContactCache.contactMap。
 */
public final class ContactDataManager {
	private static ContactDataManager instance = null;
	private Context context;

	// 同一个实例，取调用方应用的上下文
	public static synchronized ContactDataManager getInstance(Context context) {
		if (instance == null)
			instance = new ContactDataManager();
		// The context is replaced on every call, so the provider methods use the application
		// context of the most recent caller rather than any activity.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public static ContactDataManager of(Context context) {
		return getInstance(context);
	}

	// 选中联系人
	public final boolean select(ContactRecord record) {
		// The key is the sort key, so selecting a second record with the same value replaces the
		// first. The result is always true.
		ContactCache.contactMap.put(record.getSortKey(), record);
		return true;
	}

	// 取消选中
	public static void deselect(ContactRecord record) {
		ContactCache.contactMap.remove(record.getSortKey());
	}

	public static boolean isSelected(ContactRecord record) {
		return ContactCache.contactMap.containsKey(record.getSortKey());
	}

	// 是否已给该号码发过短信
	public final boolean hasSentSms(String number) {
		return ContactUtil.hasSentSms(context, number);
	}

	// 读取联系人备注，没有时返回""
	public final String getNote(long rawContactId) {
		// The query selects only the note column, for rows of this raw contact whose mimetype is
		// the note item type.
		Cursor cur = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Note.NOTE },
				Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(rawContactId), Note.CONTENT_ITEM_TYPE }, null);
		String note = "";
		if (cur != null) {
			// Only the first matching row is read. A row whose note is null leaves the default "".
			if (cur.moveToFirst() && cur.getString(0) != null)
				note = cur.getString(0);
			cur.close();
		}
		return note;
	}

	// 保存联系人备注，没有备注行时新增
	public final void setNote(long rawContactId, String note) {
		ContentValues values = new ContentValues();
		values.put(Note.NOTE, note);
		String[] args = new String[] { String.valueOf(rawContactId), Note.CONTENT_ITEM_TYPE };
		// update returns the number of rows changed. A result of 0 means the contact has no note
		// row yet, so the raw contact id and mimetype are added to the same values and a new row
		// is inserted. A later save then takes the update path.
		if (context.getContentResolver().update(Data.CONTENT_URI, values,
				Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?", args) == 0) {
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
			context.getContentResolver().insert(Data.CONTENT_URI, values);
		}
	}

	// 按号码查找联系人的raw_contact_id，没有时返回0
	public final long getRawContactIdByPhone(String number) {
		// The number must match the stored phone value exactly. When nothing matches, 0 is
		// returned, and when several rows match, the first row's id is used.
		Cursor cur = context.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
				Phone.NUMBER + " = ? AND " + Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(number), Phone.CONTENT_ITEM_TYPE }, null);
		long id = 0;
		if (cur != null) {
			if (cur.moveToFirst())
				id = cur.getLong(0);
			cur.close();
		}
		return id;
	}

	// 把已发短信存入手机的已发信箱
	public final Boolean saveSentSms(String number, String body) {
		ContentValues values = new ContentValues();
		values.put("address", number);
		values.put("body", body);
		// The result is true only when the provider returns a row URI. A null result gives false.
		return context.getContentResolver().insert(Uri.parse("content://sms/sent"), values) != null;
	}
}
