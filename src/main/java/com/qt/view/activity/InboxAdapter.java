/*
 * Backs the inbox list, one row per InboxItem from the Vector given to setItems, showing a
 * checkbox, name, short body preview, formatted date and detail button. toggleItem flips one row
 * and setAllSelected sets every row; both keep each item's selected flag in step with
 * ContactDataManager and end with notifyDataSetChanged so the checkboxes redraw. openThread either
 * consumes the owning InboxActivity's resumed flag or marks the thread read and opens SmsInfoList.
 * getView also writes font sizes back into fields of that activity.
 */
package com.qt.view.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.contact.data.ContactDataManager;
import com.qt.contact.model.ContactRecord;
import com.qt.util.CommonUtils;
import com.qt.util.SkinUtil;

import java.util.Vector;

final class InboxAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until setItems runs, so the list must not query the adapter before then.
	 */
	private Vector items;
	private Vector unusedItems = new Vector();
	final InboxActivity activity;

	/**
	 * 反选当前信息
	 * 
	 * @param position
	 */
	public final void toggleItem(int position) {
		InboxItem item = (InboxItem) items.elementAt(position);
		// Same field arrangement as in setAllSelected, so select and deselect get alike records
		// for one item.
		ContactRecord contact = new ContactRecord();
		contact.setSortKey(item.getPhone());
		contact.setAddress(item.getNickname());
		contact.setName(item.getAddress());
		contact.setId(item.getTimestamp());
		// The checkbox is marked only if ContactDataManager accepts the selection; clearing resets
		// the flag whatever deselect does.
		if (!item.isSelected()) {
			ContactDataManager contactDataManager = ContactDataManager
					.getInstance(context);
			boolean accepted = contactDataManager.select(contact);
			if (accepted) {
				item.setSelected(true);
			}
		} else {
			item.setSelected(false);
			ContactDataManager.getInstance(context).deselect(contact);
		}

		notifyDataSetChanged();
	}

	/**
	 * 打开会话信息
	 * 
	 * @param item
	 */
	public final void openThread(InboxItem item) {
		// resumed swallows exactly one open request and is then reset, so the next tap
		// opens normally.
		if (activity.resumed) {
			activity.resumed = false;
		} else {
			Intent newIntent = new Intent(activity, SmsInfoList.class);
			Bundle extras = new Bundle();
			extras.putString("phone", item.getPhone());
			Log.i("KEY_PHONE===", item.getPhone() + "==");
			extras.putString("address", item.getAddress());
			Log.i("KEY_ADDRESS===", item.getAddress() + "==");
			extras.putString("nike", item.getNickname());
			Log.i("KEY_NIKE===", item.getNickname() + "==");
			// threadId must be a decimal integer string, or parseInt throws before anything is
			// marked read or started.
			extras.putInt("threadId", Integer.parseInt(item
					.getThreadId())); // 放入THREAD_ID
			Log.i("KEY_THREAD_ID===", item.getThreadId() + "==");
			extras.putString("page", "inbox");
			newIntent.putExtras(extras);
			// InboxObserver reloads only while activeScreen is "InboxActivity", so switching it
			// here stops reloads while the thread is open.
			AppConfig.activeScreen = "SmsInfoList";

			// Marks every message of this thread in the inbox as read before SmsInfoList opens;
			// the id is passed as a bound argument.
			ContentValues cv = new ContentValues();
			cv.put("read", "1");
			activity.getContentResolver().update(
					Uri.parse("content://sms/inbox"),
					cv,
					" thread_id=?",
					new String[] { "" + item.getThreadId() });
			activity.startActivity(newIntent);
		}
	}

	public InboxAdapter(InboxActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	private LayoutInflater inflater;

	public final void setItems(Vector inboxItems) {
		items = inboxItems;
	}

	/**
	 * When checking, the loop stops at the first refusal: with five items and index 2 refused,
	 * items 0 and 1 become selected and items 2 to 4 keep their state. Unchecking clears all.
	 */
	public final void setAllSelected(boolean checked) {
		for (int i = 0; i < getCount(); i++) {
			InboxItem item = (InboxItem) items.elementAt(i);
			ContactRecord contact = new ContactRecord();
			contact.setSortKey(item.getPhone());
			contact.setAddress(item.getNickname());
			contact.setName(item.getAddress());
			contact.setId(item.getTimestamp());
			if (checked) {
				if (ContactDataManager.getInstance(context).select(
						contact)) {
					item.setSelected(true);
				} else {
					break;
				}
			} else {
				item.setSelected(false);
				ContactDataManager.getInstance(context).deselect(contact);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.elementAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		InboxItem item = (InboxItem) items.elementAt(position);
		ViewHolder vh;
		// Recycled rows bring their ViewHolder in the tag set near the end of this method; fresh
		// ones are inflated and their views looked up.
		if (convertView == null) {
			v = inflater.inflate(R.layout.inboxitem, null);
			vh = new ViewHolder();
			vh.selectBox = (CheckBox) v.findViewById(R.id.list_select);
			vh.nameText = (TextView) v.findViewById(R.id.list_name);
			vh.detailButton = (Button) v.findViewById(R.id.inbox_list_item_detail);
			vh.bodyText = (TextView) v.findViewById(R.id.list_smsbody);
			vh.dateText = (TextView) v.findViewById(R.id.sms_list_item_date);
		} else {
			v = convertView;
			vh = (ViewHolder) v.getTag();
		}
		// Listeners are replaced on every call since a recycled row may now show another item and
		// position.
		vh.detailButton.setOnClickListener(new InboxDetailClickListener(this, item));
		vh.dateText.setOnClickListener(new InboxDateClickListener(this, item));
		vh.selectBox.setOnClickListener(new InboxCheckBoxClickListener(this, position));
		vh.selectBox.setChecked(item.isSelected());
		String nickname = item.getAddress();
		// An empty address falls back to the phone; a null address would throw here.
		nickname = (nickname.equals("")) ? item.getPhone() : nickname;
		// Bodies over 12 characters are cut and given "...": a 20-character body shows as 15
		// characters.
		String content = item.getBody();
		vh.nameText.setText(nickname);

		// 信息内容只取前12个字符
		content = (item.getBody() != null && item.getBody() != "" && item
				.getBody().length() > 12) ? (item.getBody().substring(0, 12) + "...")
				: content;
		vh.bodyText.setText(content);

		// 发送时间
		String _date = null;
		// Rows still sending carry the 发送中 marker instead of a time; any other date must parse as
		// a long for formatRelativeTime.
		if ("发送中".equals(item.getDate())) {
			_date = "发送中";
		} else {
			long _currentTime = Long.parseLong(item.getDate());
			_date = CommonUtils.formatRelativeTime(_currentTime);
		}

		vh.dateText.setText(_date);
		// Each of the three font sizes below comes from loadFontSize with 16, the row layout and
		// the view id, and is stored on the activity before being applied.
		v.setTag(vh);
		// 读取主题中各对象的大小
		activity.nameFontSize = activity.loadFontSize(16, R.layout.inboxitem,
				R.id.list_name);
		vh.nameText.setTextSize(activity.nameFontSize);
		activity.bodyFontSize = activity.loadFontSize(16, R.layout.inboxitem,
				R.id.list_smsbody);
		vh.bodyText.setTextSize(activity.bodyFontSize);
		activity.dateFontSize = activity.loadFontSize(16, R.layout.inboxitem,
				R.id.sms_list_item_date);
		vh.dateText.setTextSize(activity.dateFontSize);

		// A non-empty skin package supplies the colour from its color/mycolor1 resource; otherwise
		// the app's own mycolor1 is used, on all four views alike.
		if (activity.skinPackageName != null && !activity.skinPackageName.equals("")) {
			int color = SkinUtil.getSkinColor(context, activity.skinPackageName, "color/mycolor1");
			vh.nameText.setTextColor(color);
			vh.bodyText.setTextColor(color);
			vh.dateText.setTextColor(color);
			vh.detailButton.setTextColor(color);
		} else {
			vh.nameText.setTextColor(activity.getResources().getColor(
					R.color.mycolor1));
			vh.bodyText.setTextColor(activity.getResources().getColor(
					R.color.mycolor1));
			vh.dateText.setTextColor(activity.getResources().getColor(
					R.color.mycolor1));
			vh.detailButton.setTextColor(activity.getResources().getColor(
					R.color.mycolor1));
		}
		return v;
	}
}
