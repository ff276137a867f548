/*
 * Opens the message list for the outbox row the user taps. It ignores the one tap that arrives
 * right after a pinch font change.
 */
package com.qt.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class OutboxItemClickListener implements
		AdapterView.OnItemClickListener {
	final OutboxDanfaActivity activity;// reference to owner

	OutboxItemClickListener(OutboxDanfaActivity activity) {
		this.activity = activity;
	}// constructor
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int arg2,
			long arg3) {
		//刚调整过字体大小时忽略此次点击
		if (activity.resumed) {
			activity.resumed = false;
		} else {
			String smsInfo = (String) ((Map<String, Object>) activity.smsList
					.get(arg2)).get("smsInfo");

			// smsInfo needs at least three "@gyg@"-separated fields. For example, "a@gyg@b@gyg@c"
			// sends "b" as phone and "c" as address.
			String[] smsArr = smsInfo.split("@gyg@");

			// 进入该号码的短信息界面
			Intent intent = new Intent(activity.context, SmsInfoList.class);
			intent.putExtra("from", "outbox");
			intent.putExtra("phone", smsArr[1]);
			intent.putExtra("address", smsArr[2]);
			activity.startActivity(intent);
		}
	}

}// end class OutboxItemClickListener
