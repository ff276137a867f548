/*
 * Click handler on an inbox row's message area that opens the row's conversation, just as the date
 * area does.
 */
package com.qt.view.activity;

import android.view.View;

final class InboxDetailClickListener implements View.OnClickListener {
	final InboxAdapter adapter;
	InboxDetailClickListener(InboxAdapter inboxAdapter, InboxItem inboxItem) {
		adapter = inboxAdapter;
		item = inboxItem;
	}

	@Override
	public final void onClick(View v) {
		// Disabling the view blocks a second tap from opening the thread again.
		v.setEnabled(false);
		adapter.openThread(item);
	}

	/**
	 * The row item bound when this listener was created.
	 */
	private final InboxItem item;
}
