package com.qt.contact.activity;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsLastActivity activity;
	
	ItemClickListener(ContactsLastActivity context) {
		this.activity = context;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		// resumed swallows exactly one row click, then resets itself so later clicks
		// toggle normally.
		if (activity.resumed) {
			activity.resumed = false;
		} else {
			activity.adapter.toggleItem(position);
		}
	}
}
