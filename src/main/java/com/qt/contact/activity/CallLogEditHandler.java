/*
 * Receives the ActionDialog result for one contact and writes a display name into that contact's
 * note through ContactDataManager. It then clears the record's note flag and redraws the contact
 * list, reached through the listener, then adapter, then activity chain.
 */
package com.qt.contact.activity;

import android.os.Handler;
import android.os.Message;

import com.qt.application.AppConfig;
import com.qt.contact.data.ContactDataManager;
import com.qt.contact.model.ContactRecord;
import com.qt.util.SmileyParser;

final class CallLogEditHandler extends Handler {
	final CallLogEditClickListener owner;

	private final ContactRecord contact;

	CallLogEditHandler(CallLogEditClickListener owner,
			ContactRecord contact) {
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The message content is ignored. Any message builds a display name from the skin, address
		// and name, and stores it as the contact's note.
		String nick = SmileyParser.buildDisplayName("", AppConfig.nickChoice, this.contact.getAddress(),
				this.contact.getName());
		// getId is the raw contact id that ContactLoader stores in each record, which is the key
		// setNote expects.
		ContactDataManager.getInstance(owner.owner.context).setNote(contact.getId(),nick);
		// The loaded flag is cleared before notifyDataSetChanged, so the redraw sees the record as
		// not having its note loaded.
		contact.setNoteLoaded(false);
		this.owner.owner.activity.adapter.notifyDataSetChanged();
	}
}
