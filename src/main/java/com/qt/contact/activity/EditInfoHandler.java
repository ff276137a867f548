/*
 * Handles any message, whatever its contents. It rebuilds the contact's note from its address and
 * name with SmileyParser, saves the note through ContactDataManager, and refreshes the activity's
 * list.
 */
package com.qt.contact.activity;

import android.os.Handler;
import android.os.Message;

import com.qt.application.AppConfig;
import com.qt.contact.data.ContactDataManager;
import com.qt.contact.model.ContactRecord;
import com.qt.util.SmileyParser;

final class EditInfoHandler extends Handler {
	private final ContactRecord contact;
	final EditInfoClickListener listener;
	
	EditInfoHandler(EditInfoClickListener listener, ContactRecord record) {
		super();
		this.listener = listener;
		this.contact = record;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		String info = SmileyParser.buildDisplayName("", AppConfig.nickChoice, contact.getAddress(), contact.getName());
		ContactDataManager.getInstance(listener.adapter.context).setNote(contact.getId(), info);
		// Clearing the flag makes the next bind read the saved note back into the address; without
		// it the row would keep showing the old text.
		contact.setNoteLoaded(false);
		listener.adapter.activity.adapter.notifyDataSetChanged(); // notify the data model is changed
	}	
}
