/*
 * Forwards a click on a row's check box to ContactsAdapter.toggleItem, using the row position
 * captured when the listener was created.
 */
package com.qt.contact.activity;

import android.view.View;

final class CheckBoxClickListener implements View.OnClickListener {
	final ContactsAdapter adapter;
	private final int position;

	CheckBoxClickListener(ContactsAdapter adapter, int index) {
		this.adapter = adapter;
		this.position = index;
	}
	
	@Override
	public final void onClick(View arg0) {
		adapter.toggleItem(position);
	}
}
