/*
 * Member row click. A set resumed flag swallows one click and resets; otherwise the tapped row's
 * selection is toggled through the activity's adapter.
 */
package com.qt.contact.activity;

import android.view.View;
import android.widget.AdapterView;

final class GroupPhoneItemClickListener implements AdapterView.OnItemClickListener {
	final GroupPhoneActivity activity;

	GroupPhoneItemClickListener(GroupPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (activity.resumed) {
			activity.resumed = false;
		} else {
			activity.adapter.toggleItem(position);
		}
	}
}
