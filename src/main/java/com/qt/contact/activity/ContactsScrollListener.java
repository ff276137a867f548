package com.qt.contact.activity;

import android.widget.AbsListView;

/**
 * 滚动监听。
 */
final class ContactsScrollListener implements AbsListView.OnScrollListener {
	final ContactsActivity activity;

	/**
	 * 构造。
	 * 
	 * @param activity
	 */
	ContactsScrollListener(ContactsActivity activity) {
		this.activity = activity;
	}

	/**
	 * 滚动
	 * 
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.activity.firstVisible = firstVisibleItem; // 当前第一个可见的项的位置
		this.activity.visibleCount = visibleItemCount; // 可见项的总数
		// visibleRowCount holds the same count. The touch listeners halve it to find the middle
		// visible row.
		this.activity.visibleRowCount = visibleItemCount;
	}

	/**
	 * 滚动状态改变
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// do nothing
	}
}
