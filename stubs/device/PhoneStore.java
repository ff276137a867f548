/*
 * Every URI goes through target(), which gives a table or view to read, a table to write, a
 * condition and a default order. query, update and delete join the caller's selection to that
 * condition with and(), and args() puts the URI's trailing id ahead of the caller's arguments, so
 * the id answers the first ?.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the phone's own system stores, which Robolectric does not provide: the SMS store
 * (content://sms: all, inbox, sent, conversations), the contacts (content://com.android.contacts:
 * data, data/phones, raw_contacts, groups) and the call log (content://call_log/calls). One
 * in-memory SQLite provider answers the three authorities with the platform's column names; a
 * message gets the thread of its address on insert (one thread an address), and the conversation
 * view is computed from the messages. install() registers it, seed() loads stubs/device/seed.txt;
 * tests add their own items with ContentResolver.insert, as a phone receives an SMS.
 */
public class PhoneStore extends ContentProvider {

	static final String NAME = "vnd.android.cursor.item/name";
	static final String PHONE = "vnd.android.cursor.item/phone_v2";
	static final String NOTE = "vnd.android.cursor.item/note";
	static final String MEMBER = "vnd.android.cursor.item/group_membership";

	private static final String[] SCHEMA = {
		"CREATE TABLE sms(_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, date INTEGER,"
				+ " protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, body TEXT)",
		"CREATE TABLE threads(_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)",
		// content://sms/conversations: each thread's newest message, with the thread's count and snippet
		"CREATE VIEW conversations AS SELECT *, body AS snippet,"
				+ " (SELECT COUNT(*) FROM sms s WHERE s.thread_id=sms.thread_id) AS msg_count FROM sms"
				+ " WHERE _id=(SELECT _id FROM sms s WHERE s.thread_id=sms.thread_id ORDER BY date DESC, _id DESC LIMIT 1)",
		"CREATE TABLE raw_contacts(_id INTEGER PRIMARY KEY AUTOINCREMENT)",
		"CREATE TABLE data(_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
				+ " data1 TEXT, data2 TEXT, data9 TEXT, data15 BLOB)",
		// one contact a raw contact; the name row gives display_name, its phonetic name (else the name) the sort key
		"CREATE VIEW raw_view AS SELECT r.*, r._id AS contact_id, n.data1 AS display_name,"
				+ " COALESCE(NULLIF(n.data9,''), n.data1) AS sort_key,"
				+ " (SELECT _id FROM data p WHERE p.raw_contact_id=r._id AND p.mimetype='vnd.android.cursor.item/photo')"
				+ " AS photo_id FROM raw_contacts r LEFT JOIN data n ON n.raw_contact_id=r._id AND n.mimetype='" + NAME + "'",
		"CREATE VIEW data_view AS SELECT d.*, r.contact_id, r.display_name, r.sort_key, r.photo_id"
				+ " FROM data d JOIN raw_view r ON r._id=d.raw_contact_id",
		"CREATE TABLE groups(_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)",
		"CREATE TABLE calls(_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, name TEXT)" };

	private SQLiteDatabase db;

	/** Registers one provider for the three authorities, so they all reach the same data. */
	public static PhoneStore install() {
		return Robolectric.setupContentProvider(PhoneStore.class, "sms;com.android.contacts;call_log");
	}

	/**
	 * Loads stubs/device/seed.txt (read from the project folder, the working folder of tests and
	 * the start) through the resolver, as the phone's own apps would write it.
	 */
	public static void seed(ContentResolver resolver) throws Exception {
		Map<String, Long> groups = new HashMap<String, Long>();
		long now = System.currentTimeMillis();
		for (String line : Files.readAllLines(new File("stubs/device/seed.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			ContentValues v = new ContentValues();
			if (f[0].equals("contact")) {
				long raw = ContentUris.parseId(resolver.insert(Uri.parse("content://com.android.contacts/raw_contacts"), v));
				addData(resolver, raw, NAME, f[1], f[2]);
				for (String number : f[3].split(","))
					addData(resolver, raw, PHONE, number, "2");
				if (f[4].length() > 0)
					addData(resolver, raw, NOTE, f[4], null);
				for (String title : f[5].split(",")) {
					if (title.length() == 0)
						continue;
					if (!groups.containsKey(title)) {
						v.put("title", title);
						groups.put(title, ContentUris.parseId(resolver.insert(Uri.parse("content://com.android.contacts/groups"), v)));
					}
					addData(resolver, raw, MEMBER, "" + groups.get(title), null);
				}
			} else if (f[0].equals("sms")) {
				v.put("address", f[1]);
				v.put("type", Integer.parseInt(f[2]));
				v.put("date", now - Long.parseLong(f[3]) * 60000);
				v.put("read", Integer.parseInt(f[4]));
				v.put("body", f[5]);
				resolver.insert(Uri.parse("content://sms"), v);
			} else if (f[0].equals("call")) {
				v.put("number", f[1]);
				v.put("name", f[2].length() > 0 ? f[2] : null);
				v.put("date", now - Long.parseLong(f[3]) * 60000);
				resolver.insert(Uri.parse("content://call_log/calls"), v);
			}
		}
	}

	// data2 holds the phone type for a number, data9 the phonetic family name for a name
	private static void addData(ContentResolver resolver, long raw, String mimetype, String data1, String extra) {
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", raw);
		v.put("mimetype", mimetype);
		v.put("data1", data1);
		if (extra != null && extra.length() > 0)
			v.put(mimetype.equals(NAME) ? "data9" : "data2", extra);
		resolver.insert(Uri.parse("content://com.android.contacts/data"), v);
	}

	@Override
	public boolean onCreate() {
		// The database lives only in memory, so every store starts empty when a provider is
		// created and loses everything with it, unlike the phone's own stores, which keep their
		// data.
		db = SQLiteDatabase.create(null);
		for (String sql : SCHEMA)
			db.execSQL(sql);
		return true;
	}

	/**
	 * What a URI names: {table or view read, table written, condition the URI adds, default sort}.
	 * A trailing number is the row's _id, or the thread's for a conversation.
	 */
	private String[] target(Uri uri) {
		String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("^/|/$", "");
		String id = uri.getLastPathSegment();
		String where = null;
		if (id != null && id.matches("\\d+")) {
			path = path.substring(0, Math.max(0, path.length() - id.length() - 1));
			where = path.endsWith("conversations") ? "thread_id=?" : "_id=?";
		}
		String authority = uri.getAuthority();
		if (authority.equals("call_log"))
			return new String[] { "calls", "calls", where, "date DESC" };
		if (authority.equals("com.android.contacts")) {
			if (path.equals("data/phones"))
				return new String[] { "data_view", "data", "mimetype='" + PHONE + "'", null };
			if (path.equals("data"))
				return new String[] { "data_view", "data", where, null };
			if (path.equals("raw_contacts"))
				return new String[] { "raw_view", "raw_contacts", where, null };
			return new String[] { path, path, where, null };
		}
		if (path.equals("conversations") && where == null)
			return new String[] { "conversations", "sms", null, "date DESC" };
		if (path.equals("inbox") || path.equals("sent"))
			where = and("type=" + (path.equals("inbox") ? 1 : 2), where);
		return new String[] { "sms", "sms", where, "date DESC" };
	}

	// the caller's selection is bracketed, as the platform's providers do
	private static String and(String a, String b) {
		if (b == null || b.trim().length() == 0)
			return a;
		return (a == null ? "" : a + " AND ") + "(" + b + ")";
	}

	// the URI's id answers the ? of the condition the URI adds, ahead of the caller's arguments
	private static String[] args(Uri uri, String[] selectionArgs) {
		String id = uri.getLastPathSegment();
		if (id == null || !id.matches("\\d+"))
			return selectionArgs;
		String[] a = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
		a[0] = id;
		for (int i = 1; i < a.length; i++)
			a[i] = selectionArgs[i - 1];
		return a;
	}

	/**
	 * No permission is checked in any call here, while the platform's SMS, contacts and call log
	 * providers refuse callers that lack their read or write permissions.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] t = target(uri);
		Cursor c = db.query(t[0], projection, and(t[2], selection), args(uri, selectionArgs), null, null,
				sortOrder == null ? t[3] : sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String[] t = target(uri);
		values = new ContentValues(values);
		if (t[1].equals("sms")) {
			// the platform's rules: the URI's folder gives the type (inbox by default), non-inbox
			// messages are read, the date defaults to now and the address names the thread
			if (t[2] != null && t[2].startsWith("type="))
				values.put("type", Integer.parseInt(t[2].substring(5, 6)));
			else if (!values.containsKey("type"))
				values.put("type", 1);
			if (values.getAsInteger("type") != 1)
				values.put("read", 1);
			if (!values.containsKey("date"))
				values.put("date", System.currentTimeMillis());
			Long thread = values.getAsLong("thread_id");
			if ((thread == null || thread == 0) && values.getAsString("address") != null)
				values.put("thread_id", threadOf(values.getAsString("address")));
		}
		long id = db.insert(t[1], "_id", values);
		notifyChange(uri);
		return ContentUris.withAppendedId(t[1].equals("sms") ? Uri.parse("content://sms") : uri, id);
	}

	/** The thread of an address: the one whose address matches as the phone compares numbers, else a new one. */
	private long threadOf(String address) {
		Cursor c = db.query("threads", new String[] { "_id", "address" }, null, null, null, null, null);
		try {
			while (c.moveToNext())
				if (PhoneNumberUtils.compare(address, c.getString(1)))
					return c.getLong(0);
		} finally {
			c.close();
		}
		ContentValues v = new ContentValues();
		v.put("address", address);
		return db.insert("threads", null, v);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] t = target(uri);
		int n = db.update(t[1], values, and(t[2], selection), args(uri, selectionArgs));
		notifyChange(uri);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] t = target(uri);
		int n = db.delete(t[1], and(t[2], selection), args(uri, selectionArgs));
		notifyChange(uri);
		return n;
	}

	// a change reaches observers of the authority's root and its descendants ("content://sms" or "content://sms/")
	private void notifyChange(Uri uri) {
		ContentResolver resolver = getContext().getContentResolver();
		resolver.notifyChange(Uri.parse("content://" + uri.getAuthority() + "/"), null);
	}

	/**
	 * Gives null for every URI, unlike the platform's providers, which give a MIME type for the
	 * URIs they serve.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}
}
