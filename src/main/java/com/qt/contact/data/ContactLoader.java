/*
 * Reads contact groups and their members from the Contacts provider. getGroups builds a
 * ContactGroup per provider group plus a trailing ungrouped entry, counting each group's members
 * by running a full load. load first collects the raw contact ids linked to groups through
 * membership rows, then walks the phone rows in sort order, keeping those that pass the group
 * test. When a Handler is given, partial results are posted in Bundles while loading. One static
 * instance is shared, together with its cancelled flag.
 */
package com.qt.contact.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;

import com.qt.contact.model.ContactGroup;
import com.qt.contact.model.ContactRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

/**
 * 读取手机通讯录的群组及群组成员。cancelled置位时正在进行的加载提前结束。
 */
public final class ContactLoader {
	private static ContactLoader instance = null;
	private ContentResolver resolver;
	public boolean cancelled = false;

	// 同一个实例(cancelled为各次调用共用)，取调用方应用的ContentResolver
	public static synchronized ContactLoader getInstance(Context context) {
		if (instance == null)
			instance = new ContactLoader();
		// The resolver is replaced on each call. cancelled lives on the single instance and is not
		// reset here, so a value set by one caller affects later loads.
		instance.resolver = context.getApplicationContext().getContentResolver();
		return instance;
	}

	// 群组列表，memberCount为成员数，最后加入"未分组"
	public final Vector getGroups() {
		Vector groups = new Vector();
		Cursor cur = resolver.query(Groups.CONTENT_URI, new String[] { Groups._ID, Groups.TITLE }, null, null, null);
		while (cur != null && cur.moveToNext()) {
			ContactGroup item = new ContactGroup();
			item.setId(cur.getLong(0));
			item.setName(cur.getString(1));
			// Counting calls load with no handler, so each group re-runs both queries. getGroups
			// therefore queries once per group, plus once for the ungrouped entry.
			item.setMemberCount(load(cur.getLong(0), item.getName(), null).size());
			groups.add(item);
		}
		if (cur != null)
			cur.close();
		ContactGroup ungrouped = new ContactGroup();
		ungrouped.setName("未分组");
		ungrouped.setMemberCount(loadUngroupedContacts(null).size());
		groups.add(ungrouped);
		return groups;
	}

	public final Vector loadGroupMembers(long groupId, String groupName, Handler handler) {
		return load(groupId, groupName, handler);
	}

	public final Vector loadUngroupedContacts(Handler handler) {
		return load(-1, "未分组", handler);
	}

	// groupId为-1时取不属于任何群组的联系人；每20条向handler发送一次已加载的号码
	private Vector load(long groupId, String groupName, Handler handler) {
		HashSet members = new HashSet();
		// The first pass collects raw contact ids from group membership rows. For -1 it keeps
		// every id in any group, otherwise only ids in groupId.
		Cursor cur = resolver.query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID, GroupMembership.GROUP_ROW_ID },
				Data.MIMETYPE + " = ?", new String[] { GroupMembership.CONTENT_ITEM_TYPE }, null);
		while (cur != null && cur.moveToNext()) {
			if (groupId == -1 || cur.getLong(1) == groupId)
				members.add(cur.getLong(0));
		}
		if (cur != null)
			cur.close();
		Vector items = new Vector();
		// The first message always carries an empty list with IsFirst true, sent before the phone
		// query runs.
		post(handler, groupName, items, true);
		cur = resolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.RAW_CONTACT_ID },
				null, null, Phone.SORT_KEY_PRIMARY);
		// When cancelled is set, the loop stops and the records gathered so far are returned.
		while (cur != null && cur.moveToNext() && !cancelled) {
			// A row is skipped when membership equals the ungrouped test. For group 5 a non-member
			// gives false == false and is skipped. For -1 a member of any group gives true == true
			// and is skipped. Rows with a null number are always skipped.
			if (members.contains(cur.getLong(2)) == (groupId == -1) || cur.getString(1) == null)
				continue;
			ContactRecord record = new ContactRecord();
			record.setName(cur.getString(0));
			record.setSortKey(cur.getString(1));
			record.setId(cur.getLong(2));
			items.add(record);
			// A message is posted after the 20th, 40th and later records. Records past the last
			// multiple of 20 are only in the returned Vector, since no final message is sent.
			if (items.size() % 20 == 0)
				post(handler, groupName, items, false);
		}
		if (cur != null)
			cur.close();
		return items;
	}

	private static void post(Handler handler, String groupName, Vector items, boolean first) {
		if (handler == null)
			return;
		ArrayList list1 = new ArrayList();
		// The items are copied into a new Vector, so records added after posting do not change the
		// list already sent to the handler.
		list1.add(new Vector(items));
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("list1", list1);
		bundle.putBoolean("IsFirst", first);
		bundle.putBoolean("IsEnd", false);
		bundle.putString("CurGroup", groupName);
		Message msg = new Message();
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
