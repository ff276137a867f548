/*
 * Runs queries on the phone's SMS provider in the background and turns the rows into MessageInfo
 * for one ListResultCallback. onQueryComplete uses the token to choose how rows are read and
 * whether the results list is appended to or replaced. It always ends by calling back, even when
 * the cursor is null. Every conversation row costs two more synchronous queries plus a
 * contact-name lookup in readThread.
 */
package com.qt.view.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.qt.db.ContactUtil;
import com.qt.model.MessageInfo;
import com.qt.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the phone's SMS store through AsyncQueryHandler and hands the rows, as MessageInfo, to
 * the callback. Each queryThreads call appends the next 30 threads to the results; the message
 * queries replace them.
 */
final class SmsQueryHandler extends AsyncQueryHandler {

	/**
	 * The tokens tell onQueryComplete which reader to use and whether to keep the earlier rows.
	 */
	private static final int TOKEN_THREADS = 0;
	private static final int TOKEN_MESSAGES = 1;
	private static final String[] THREAD_PROJECTION = { "thread_id", "msg_count", "snippet" };
	private static final String[] SMS_PROJECTION = { "_id", "thread_id", "address", "body", "type", "date" };

	private final ContentResolver resolver;
	private final ListResultCallback callback;
	/**
	 * This list is handed to the callback itself rather than a copy, and thread pages keep growing
	 * it.
	 */
	private List results = new ArrayList();

	SmsQueryHandler(ContentResolver resolver, ListResultCallback callback) {
		super(resolver);
		this.resolver = resolver;
		this.callback = callback;
	}

	// 会话列表，每次多读30个
	public void queryThreads() {
		// The page size and offset ride on the sort-order string. Example: after two pages
		// results.size() is 60, so the next call asks for "date desc limit 30 offset 60", which is
		// threads 61 to 90.
		startQuery(TOKEN_THREADS, null, Uri.parse("content://sms/conversations"),
				THREAD_PROJECTION, null, null, "date desc limit 30 offset " + results.size());
	}

	// 全部会话，不分页
	public void queryThreadsFiltered() {
		// This call has no limit, and its rows are still appended to whatever results already
		// holds, so a fresh list needs clearResults first.
		startQuery(TOKEN_THREADS, null, Uri.parse("content://sms/conversations"),
				THREAD_PROJECTION, null, null, "date desc");
	}

	public void querySmsByThread(int threadId) {
		startQuery(TOKEN_MESSAGES, null, Uri.parse("content://sms"), SMS_PROJECTION,
				"thread_id=?", new String[] { String.valueOf(threadId) }, "date asc");
	}

	public void querySmsByAddress(String address) {
		startQuery(TOKEN_MESSAGES, null, Uri.parse("content://sms"), SMS_PROJECTION,
				"address=?", new String[] { address }, "date asc");
	}

	public void clearResults() {
		// A new list is made rather than clearing the old one, so a list already passed to the
		// callback keeps its rows.
		results = new ArrayList();
	}

	public List getResults() {
		return results;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if (token == TOKEN_MESSAGES) {
			// Message queries start from an empty list, so one conversation's rows never mix with
			// earlier results.
			results = new ArrayList();
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				results.add(token == TOKEN_THREADS ? readThread(cursor) : readMessage(cursor));
			}
			cursor.close();
		}
		// A null cursor still reaches the callback, with the current results unchanged for a
		// thread query or empty for a message query.
		callback.onResult(results);
	}

	// kind: thread id, body: name (or number), remark: number, total: count, number: snippet,
	// retryCount: 0 while the thread has unread messages
	private MessageInfo readThread(Cursor cursor) {
		MessageInfo info = new MessageInfo();
		String threadId = cursor.getString(0);
		info.setKind(cursor.getInt(0));
		info.setTotal(cursor.getInt(1));
		info.setNumber(cursor.getString(2));
		// 1 stands for "no unread messages" until the unread query below finds some.
		info.setRetryCount(1);
		// The newest message of the thread, first under "date desc", gives the number and the time
		// shown. With no row found, the remark and time stay unset.
		Cursor c = resolver.query(Uri.parse("content://sms"), new String[] { "address", "date" },
				"thread_id=?", new String[] { threadId }, "date desc");
		if (c != null) {
			if (c.moveToFirst()) {
				info.setRemark(c.getString(0));
				info.setSendTime(CommonUtils.formatRelativeTime(c.getLong(1)));
			}
			c.close();
		}
		// Any unread row in the inbox for this thread sets the value to 0; only the count is used.
		c = resolver.query(Uri.parse("content://sms/inbox"), new String[] { "_id" },
				"thread_id=? and read=0", new String[] { threadId }, null);
		if (c != null) {
			if (c.getCount() > 0) {
				info.setRetryCount(0);
			}
			c.close();
		}
		// The name is looked up by the newest message's number, which is stored in remark just
		// above.
		info.setBody(ContactUtil.getContactName(resolver, info.getRemark()));
		return info;
	}

	// flag: _id, kind: thread id, body: address, number: text, state: type (1 received)
	private MessageInfo readMessage(Cursor cursor) {
		MessageInfo info = new MessageInfo();
		info.setFlag(cursor.getInt(0));
		info.setKind(cursor.getInt(1));
		info.setBody(cursor.getString(2));
		info.setNumber(cursor.getString(3));
		info.setState(cursor.getInt(4));
		info.setSendTime(CommonUtils.formatRelativeTime(cursor.getLong(5)));
		return info;
	}
}
