/*
 * Select-all checkbox of a group's member list. Its checked state after the click goes straight to
 * the adapter's selectAll.
 */
package com.qt.contact.activity;

import android.view.View;
import android.widget.CheckBox;

final class GroupPhoneSelectAllListener implements View.OnClickListener {
	final GroupPhoneActivity activity;

	GroupPhoneSelectAllListener(GroupPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CheckBox box = (CheckBox) v;
		activity.adapter.selectAll(box.isChecked());
	}
}
