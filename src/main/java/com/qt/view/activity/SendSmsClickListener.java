/*
 * Collects PushPreview's recipients and, when there is at least one, starts SmsSendPreListActivity
 * with the invitation text as template_content and the send options PushPreview holds.
 */
package com.qt.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.qt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览 of PushPreview, the twin of SmsNew.onClick_PreSms: the invitation text goes to
 * SmsSendPreListActivity for the recipients.
 */
final class SendSmsClickListener implements View.OnClickListener {
	final PushPreview activity;

	SendSmsClickListener(PushPreview activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		List recipientList = activity.getRecipients();
		// A null or empty list only shows the 请选择收件人 toast.
		if (recipientList != null && recipientList.size() > 0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("template_content", activity.getString(R.string.invite_text));
			// The cast requires getRecipients to return an ArrayList of Parcelable records, which
			// are sent under the key list1.
			bundle.putParcelableArrayList("list1", (ArrayList) recipientList);
			// The three option strings are copied from PushPreview as they are, under exactly
			// these keys.
			bundle.putString("tmpNikeChoice", activity.nikeChoice);
			bundle.putString("isPriChecked", activity.priChecked);
			bundle.putString("isSaveChecked", activity.saveChecked);
			intent.putExtras(bundle);
			intent.setClass(activity, SmsSendPreListActivity.class);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "请选择收件人!", Toast.LENGTH_SHORT).show();
		}
	}
}
