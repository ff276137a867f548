/*
 * Receives load results on the handler's thread and shows them in the group member list. Messages
 * tagged with a group other than the one the activity shows now are dropped, so a late load for a
 * previous group cannot replace the list.
 */
package com.qt.contact.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Vector;

final class GroupPhoneDataHandler extends Handler {
	final GroupPhoneActivity activity;

	GroupPhoneDataHandler(GroupPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		String groupName = bundle.getString("CurGroup");
		if (!groupName.equals(activity.groupName))
			return;
		// The member Vector arrives as the only element of the list1 list.
		Vector items = (Vector) bundle.getParcelableArrayList("list1").get(0);

		activity.adapter.setItems(items);

		if (bundle.getBoolean("IsFirst")) {
			activity.phoneListView.setAdapter(activity.adapter);
		}

		activity.adapter.notifyDataSetChanged();
		if (bundle.getBoolean("IsEnd")) {
			activity.selectAllBox.setVisibility(View.VISIBLE);
		}
	}
}
