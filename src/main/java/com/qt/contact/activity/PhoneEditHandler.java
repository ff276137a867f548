/*
 * Saves a new nickname for one contact when any message arrives; the message content is not read.
 * The nickname is built from the current nick choice, the address and the name, then stored with
 * setNote. noteLoaded is then cleared, so the next getView reloads the note into the address.
 */
package com.qt.contact.activity;

import android.os.Handler;
import android.os.Message;

import com.qt.application.AppConfig;
import com.qt.contact.data.ContactDataManager;
import com.qt.contact.model.ContactRecord;
import com.qt.util.SmileyParser;

final class PhoneEditHandler extends Handler {
	final PhoneEditClickListener owner;

	private final ContactRecord contact;

	PhoneEditHandler(PhoneEditClickListener owner,
			ContactRecord contact) {
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	public final void handleMessage(Message msg) {
		String nick = SmileyParser.buildDisplayName("", AppConfig.nickChoice, this.contact.getAddress(),
				this.contact.getName());
		ContactDataManager.getInstance(owner.adapter.context).setNote(
				contact.getId(), nick);
		contact.setNoteLoaded(false);
		this.owner.adapter.activity.adapter.notifyDataSetChanged();
	}
}
