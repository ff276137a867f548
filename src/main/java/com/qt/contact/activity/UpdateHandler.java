/*
 * Handles any message by giving the adapter the activity's call logs and reattaching the adapter
 * to the list view.
 */
package com.qt.contact.activity;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
	final ContactsLastActivity activity;
	
	UpdateHandler(ContactsLastActivity context) {
		super();
		activity = context;		
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// setContacts must run first, because attaching the adapter makes the list ask for its
		// count, and that reads the contacts vector.
		activity.adapter.setContacts(activity.callLogs);
		activity.callListView.setAdapter(activity.adapter);
	}
}
