/*
 * Click handler on an inbox row's date area that opens the row's conversation through
 * InboxAdapter.openThread.
 */
package com.qt.view.activity;

import android.view.View;

final class InboxDateClickListener implements View.OnClickListener {
	final InboxAdapter adapter;
	InboxDateClickListener(InboxAdapter inboxAdapter, InboxItem inboxItem) {
		adapter = inboxAdapter;
		item = inboxItem;
	}

	@Override
	public final void onClick(View v) {
		// Disabled before opening so a repeat tap cannot start another SmsInfoList.
		v.setEnabled(false);
		adapter.openThread(item);
	}

	/**
	 * The row item bound when this listener was created.
	 */
	private final InboxItem item;
}
