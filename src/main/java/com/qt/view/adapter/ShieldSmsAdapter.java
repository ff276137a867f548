/*
 * Shows conversation rows from MessageInfo items whose fields are filled as
 * SmsQueryHandler.readThread fills them. The name is taken from body, the message count from
 * total, the snippet from number and the time from sendTime.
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
 * Conversation rows of the filtered list: name, count, snippet and date, as in SmsListAdapter.
 */
public final class ShieldSmsAdapter extends BaseAdapter {
	private Context context;
	private List items = new ArrayList();

	public ShieldSmsAdapter(Context context) {
		this.context = context;
	}

	public void setList(List list) {
		// The list is kept by reference, so a caller that changes it afterwards changes what is
		// shown.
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
		// A new row is inflated on every call and convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.sms_list_item, null);
		((TextView) view.findViewById(R.id.sms_list_item_address)).setText(sms.getBody());
		((TextView) view.findViewById(R.id.sms_list_item_count)).setText("(" + sms.getTotal() + ")");
		((TextView) view.findViewById(R.id.sms_list_item_content)).setText(sms.getNumber());
		((TextView) view.findViewById(R.id.sms_list_item_date)).setText(sms.getSendTime());
		return view;
	}
}
