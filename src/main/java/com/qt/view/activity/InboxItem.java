/*
 * Holds one inbox conversation row as plain string fields plus a selected flag that InboxAdapter
 * reads to draw the checkbox and flips in toggleItem and setAllSelected. date holds either a
 * numeric time string or the sending marker, and threadId must be numeric for
 * InboxAdapter.openThread.
 */
package com.qt.view.activity;

import java.io.Serializable;

final class InboxItem implements Serializable {
	final InboxActivity activity;

	/**
	 * phone starts as an empty string so reads before setPhone do not yield null; the other
	 * strings stay null until set.
	 */
	InboxItem(InboxActivity inboxActivity) {
		activity = inboxActivity;
		phone = "";
		marked = false;
		selected = false;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final void setSelected(boolean temp) {
		selected = temp;
	}

	public final String getThreadId() {
		return threadId;
	}

	public final void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setPhone(String p) {
		phone = p;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	public final String getBody() {
		return body;
	}

	private String address;
	private String phone;
	private String nickname;
	private String name;
	private long timestamp;
	private String body;
	private boolean marked;
	private boolean selected;

	private String date;

	private String threadId;
}
