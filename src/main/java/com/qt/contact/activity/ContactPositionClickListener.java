/*
 * Row click listener that keeps the position it was built for and, on click, asks the owning
 * SimpleContactsAdapter to toggle that row.
 */
package com.qt.contact.activity;

import android.view.View;

/**
 * 点击事件。
 */
final class ContactPositionClickListener implements View.OnClickListener {
	final SimpleContactsAdapter owner;

	private final int position;

	/**
	 * 构造。
	 * 
	 * @param owner
	 * @param position
	 */
	ContactPositionClickListener(SimpleContactsAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	/**
	 * 事件。
	 */
	@Override
	public final void onClick(View v) {
		owner.toggleItem(this.position);
	}
}
