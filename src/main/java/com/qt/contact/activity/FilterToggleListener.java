/*
 * Toggles the activity's filterSent flag, reloads the call log with the new value, and switches
 * the button between two fixed labels that match the new state.
 */
package com.qt.contact.activity;

import android.view.View;

final class FilterToggleListener implements View.OnClickListener {
	final ContactsLastActivity activity;
	
	FilterToggleListener(ContactsLastActivity context) {
		this.activity = context;
	}
	
	@Override
	public final void onClick(View v) {
		activity.filterSent = !activity.filterSent;
		activity.reloadCallLog();
		if (activity.filterSent) {
			activity.filterButton.setText("显示全部");
		} else {
			activity.filterButton.setText("过滤已发");
		}
	}

}
