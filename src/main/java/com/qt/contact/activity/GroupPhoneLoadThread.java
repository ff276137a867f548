/*
 * Background loader for a group's members. When the group name starts with "未分组", members come
 * from loadUngroupedContacts; other groups load through loadGroupMembers by id and name. The
 * activity's loadHandler is passed to both loaders. The finished Vector is then sent to that
 * handler as a message with IsEnd set, tagged with the group name read at the start.
 */
package com.qt.contact.activity;

import android.os.Bundle;
import android.os.Message;

import com.qt.contact.data.ContactLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 加载任务处理
 */
final class GroupPhoneLoadThread extends Thread {
	final GroupPhoneActivity activity;

	GroupPhoneLoadThread(GroupPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Vector items;
		try {
			// 异步装入分组数据，未分组的联系人单独加载
			String groupName = activity.groupName;
			if (activity.groupName.startsWith("未分组")) {
				items = ContactLoader.getInstance(activity.context).loadUngroupedContacts(activity.loadHandler);
			} else {
				items = ContactLoader.getInstance(activity.context).loadGroupMembers(activity.groupId,activity.groupName,activity.loadHandler);
			}
			List<Vector> list1 = new ArrayList<Vector>();
			list1.add(items);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("list1", (ArrayList) list1);

			bundle.putBoolean("IsFirst", false);
			bundle.putBoolean("IsEnd", true);
			bundle.putString("CurGroup", groupName);
			Message msg = new Message();
			msg.setData(bundle);

			activity.loadHandler.sendMessage(msg);

		} catch (Exception e) {
			// On any exception the stack trace is printed, and this thread sends no message.
			e.printStackTrace();
		}

	}
}
