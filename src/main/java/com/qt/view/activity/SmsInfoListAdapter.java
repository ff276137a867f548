/*
 * Supplies the conversation rows of SmsInfoList, where the parent adapter builds each row and this
 * subclass then applies the text sizes that SmsInfoList loads for the row's layout and view.
 */
package com.qt.view.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qt.R;
import com.qt.model.MessageInfo;
import com.qt.view.adapter.SmsInfoAdapter;

/**
 * Conversation rows of SmsInfoList, in the font sizes saved for its two row layouts.
 */
final class SmsInfoListAdapter extends SmsInfoAdapter {

	final SmsInfoList infoList;

	SmsInfoListAdapter(SmsInfoList infoList, Context context) {
		super(context);
		this.infoList = infoList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The same state test as SmsInfoAdapter.getView picks the layout id, so the size is read
		// for the layout that was actually inflated: state 1 goes with itemLayoutId, anything else
		// with altItemLayoutId.
		int layoutId = ((MessageInfo) getItem(position)).getState() == 1
				? infoList.itemLayoutId : infoList.altItemLayoutId;
		((TextView) view.findViewById(R.id.sms_content)).setTextSize(
				infoList.loadFontSize(16, layoutId, R.id.sms_content));
		((TextView) view.findViewById(R.id.sms_date)).setTextSize(
				infoList.loadFontSize(14, layoutId, R.id.sms_date));
		// The row is inflated anew for every call, so the sizes are set every time.
		return view;
	}
}
