/*
 * Checkbox click handler bound to one inbox row; it asks InboxAdapter to flip that row's
 * selection.
 */
package com.qt.view.activity;

import android.view.View;

final class InboxCheckBoxClickListener implements View.OnClickListener {
	final InboxAdapter adapter;
	InboxCheckBoxClickListener(InboxAdapter inboxAdapter, int pos) {
		adapter = inboxAdapter;
		position = pos;
	}

	@Override
	public final void onClick(View v) {
		// The position is captured at bind time and indexes the adapter's items.
		adapter.toggleItem(position);
	}

	/**
	 * Fixed at construction, so a view that shows a different row needs a new listener.
	 */
	private final int position;
}
