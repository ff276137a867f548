/*
 * Opens the member list of a tapped group. The group at the tapped position is looked up in the
 * Vector given at construction. Its name and id are passed as GroupName and GroupID extras to
 * GroupPhoneActivity, which is started for a result with request code 1.
 */
package com.qt.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.qt.contact.model.ContactGroup;

import java.util.Vector;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final GroupConActivity activity;

	private final Vector items;

	GroupItemClickListener(GroupConActivity activity, Vector items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A set resumed flag swallows exactly one click and then resets.
		if (activity.resumed) {
			activity.resumed = false;
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, GroupPhoneActivity.class);
			Bundle bundle = new Bundle();
			// position indexes this Vector directly, so the Vector must be in the same order as
			// the rows shown.
			ContactGroup group = (ContactGroup) items.get(position);
			bundle.putString("GroupName", group.getName());
			bundle.putLong("GroupID", group.getId());
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 1);
		}
	}
}
