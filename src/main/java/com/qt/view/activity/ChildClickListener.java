/*
 * Handles taps on a sent message listed under a group-send batch in OutboxQunfaActivity. It opens
 * SmsInfoList for that message's number and name, unless the tap comes right after a font-size
 * adjustment.
 */
package com.qt.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.Map;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final OutboxQunfaActivity activity;

	ChildClickListener(OutboxQunfaActivity activity) {
		this.activity = activity;
	}

	// 进入该号码的短信息界面，刚调整过字体大小时忽略此次点击
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// resumed is a one-shot flag shared with GroupClickListener: whichever click arrives first
		// after it is set is consumed, and that click clears it.
		if (activity.resumed) {
			activity.resumed = false;
		} else {
			// Child strings use the single-send layout split on "@gyg@": index 1 is the number and
			// index 2 the name, which is sent as "address".
			String[] smsArr = ((String) ((Map) activity.adapter.getChild(groupPosition,
					childPosition)).get("child")).split("@gyg@");
			Intent intent = new Intent(activity.context, SmsInfoList.class);
			intent.putExtra("from", "outbox");
			intent.putExtra("phone", smsArr[1]);
			intent.putExtra("address", smsArr[2]);
			activity.startActivity(intent);
		}
		// true marks the click as handled on both paths.
		return true;
	}
}
