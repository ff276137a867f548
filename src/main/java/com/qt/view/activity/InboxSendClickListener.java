/*
 * Builds a recipient string from the contacts in ContactCache.contactMap, opens SmsNew with it
 * under "phone" and finishes the inbox. With no contacts it shows a toast instead. The activity's
 * contactMap is pointed at the same map object.
 */
package com.qt.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.qt.application.AppConfig;
import com.qt.contact.model.ContactCache;
import com.qt.contact.model.ContactRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class InboxSendClickListener implements View.OnClickListener {
	final InboxActivity activity;

	InboxSendClickListener(InboxActivity inboxActivity) {
		activity = inboxActivity;
	}

	@Override
	public final void onClick(View view) {
		if (ContactCache.contactMap.size() == 0) {
			Toast.makeText(activity.context, "请选择号码", Toast.LENGTH_SHORT).show();
		} else if (ContactCache.contactMap.size() != 0) {

			activity.contactMap = ContactCache.contactMap;
			ArrayList contactsForMms = new ArrayList();
			Iterator ite = ContactCache.contactMap.entrySet().iterator();
			ContactRecord value;
			// The string is reset so recipients from an earlier tap are not kept.
			activity.recipients = "";

			// Each entry appends name<sortKey>, followed by a comma. Entries A/1 and B/2 give
			// "A<1>,B<2>,".
			while (ite.hasNext()) {
				value = (ContactRecord) ((Map.Entry) ite.next()).getValue();
				activity.recipients = activity.recipients + value.getName() + "<"
						+ value.getSortKey() + ">,";
			}
			if (activity.recipients != "" && activity.recipients != null) {

				// The trailing comma is removed, so "A<1>,B<2>," becomes "A<1>,B<2>".
				activity.recipients = activity.recipients.substring(0,
						activity.recipients.length() - 1);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("phone", activity.recipients);
				Log.i("++++++++", activity.recipients);
				intent.putExtras(bundle);
				intent.setClass(activity, SmsNew.class);
				// activeScreen is set before the new screen starts.
				AppConfig.activeScreen = "SmsNew";
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
