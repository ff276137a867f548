/*
 * Checkbox listener for one member row. It keeps the row position from bind time and toggles that
 * row through PhoneListAdapter.toggleItem, which may refuse the selection.
 */
package com.qt.contact.activity;

import android.view.View;

/**
 * 点击事件。
 */
final class PhoneCheckClickListener implements View.OnClickListener {
	final PhoneListAdapter adapter;

	private final int position;

	/**
	 * 构造。
	 * 
	 * @param adapter
	 * @param position
	 */
	PhoneCheckClickListener(PhoneListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		adapter.toggleItem(this.position);
	}
}
