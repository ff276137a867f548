/*
 * Mutable holder whose title is shown by GroupAdapter. clickCount starts at 0 and can only be
 * reset, because nothing here increments it.
 */
package com.qt.extend;

/**
 * 扩展通讯录的分组项：标题、分组名、所属账号(userId)和点击次数。
 */
final class GroupItem {
	private String title;
	private String text;
	private String userId;
	private int clickCount = 0;

	final String getTitle() {
		return title;
	}

	final void setTitle(String title) {
		this.title = title;
	}

	final String getText() {
		return text;
	}

	final void setText(String text) {
		this.text = text;
	}

	final String getUserId() {
		return userId;
	}

	final void setUserId(String userId) {
		this.userId = userId;
	}

	final int getClickCount() {
		return clickCount;
	}

	final void resetClickCount() {
		clickCount = 0;
	}
}
