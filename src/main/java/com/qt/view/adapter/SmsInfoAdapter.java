/*
 * Base adapter for one conversation. It shows each message's text (held in number) and its time in
 * a row whose layout depends on state. SmsInfoListAdapter extends it and relies on this same state
 * test when it picks font sizes.
 */
package com.qt.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qt.R;
import com.qt.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one conversation: received messages (state 1) on the left, sent ones on the right.
 * Each MessageInfo holds the text in number and the time in sendTime.
 */
public class SmsInfoAdapter extends BaseAdapter {
	private Context context;
	private List items = new ArrayList();

	public SmsInfoAdapter(Context context) {
		this.context = context;
	}

	public List getList() {
		// The list itself is returned, so changes made through it show after notifyDataSetChanged.
		return items;
	}

	public void setList(List list) {
		items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageInfo sms = (MessageInfo) items.get(position);
		// 收到的短信在左，发出的在右
		View view = LayoutInflater.from(context).inflate(sms.getState() == 1
				? R.layout.sms_info_list_item : R.layout.sms_info_list_item1, null);
		((TextView) view.findViewById(R.id.sms_content)).setText(sms.getNumber());
		((TextView) view.findViewById(R.id.sms_date)).setText(sms.getSendTime());
		return view;
	}
}
