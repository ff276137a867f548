/*
 * Keeps ContactsLastActivity's firstVisible and visibleCount in step with the list's scroll
 * position on every onScroll call. Scroll state changes are ignored.
 */
package com.qt.contact.activity;

import android.widget.AbsListView;

/**
 * Records the first visible row and the visible row count, which SelectRangeClickListener uses as
 * its range.
 */
final class CallLogScrollListener implements AbsListView.OnScrollListener {
	final ContactsLastActivity activity;
	
	CallLogScrollListener(ContactsLastActivity context) {
		this.activity = context;
	}
	
	@Override
	public final void onScroll(AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		// Both values are overwritten on each call, so visible rows 12 to 19 leave firstVisible 12
		// and visibleCount 8.
		activity.firstVisible = firstVisibleItem;
		activity.visibleCount = visibleItemCount;
	}

	@Override
	public final void onScrollStateChanged(AbsListView arg0,
			final int arg1) {
	}

}
