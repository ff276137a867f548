package com.qt.view.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.qt.model.MessageInfo;

final class SmsShieldItemClickListener implements AdapterView.OnItemClickListener {

	final SmsListShield shield;

	SmsShieldItemClickListener(SmsListShield shield) {
		this.shield = shield;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Open the tapped conversation and mark its inbox messages as read
        final MessageInfo message = (MessageInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(shield, SmsInfoList.class);
        intent.putExtra("threadId", message.getKind());
        intent.putExtra("address", message.getBody());
        intent.putExtra("phone", message.getRemark());
        intent.putExtra("nike", message.getRecipient());
        // Unlike SmsListAdapter.openThread, this marks messages read by address (the remark)
        // rather than thread id, and it does not set activeScreen.
        if (message.getRetryCount() == 0) {
            ContentValues cv = new ContentValues();
            cv.put("read", "1");
            shield.getContentResolver().update(
                    Uri.parse("content://sms/inbox"),
                    cv,
                    " address=?",
                    new String[] { message.getRemark() + "" });
        }
        shield.startActivity(intent);
        System.out.println("smsItemOnClickListener threadid==========="
                + message.getKind());
    }

}
