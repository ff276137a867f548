/*
 * Turns a tapped row of PushPreview's contact-suggestion list into a ContactRecord and stores it
 * in selectedContacts, keyed by phone number. The record's address comes from
 * PushPreview.getContactNote.
 */
package com.qt.view.activity;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.AdapterView;

import com.qt.contact.model.ContactRecord;

/**
 * PushPreview's twin of SmsNewItemClickListener: a picked suggestion is kept by its number, with
 * the contact's note as its address.
 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final PushPreview activity;

	ContactItemClickListener(PushPreview activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
		Cursor cursor = this.activity.contactAdapter.getCursor();
		// The adapter's own cursor is moved to the tapped row; getColumnIndexOrThrow throws if the
		// query did not include a column.
		cursor.moveToPosition(position);

		ContactRecord matchedContact = new ContactRecord();
		String number = cursor.getString(cursor.getColumnIndexOrThrow(CommonDataKinds.Phone.NUMBER));
		long rawId = cursor.getLong(cursor.getColumnIndexOrThrow(Data.RAW_CONTACT_ID));
		matchedContact.setName(cursor.getString(cursor.getColumnIndexOrThrow(Data.DISPLAY_NAME)));
		matchedContact.setSortKey(number);
		// The raw contact id is stored, and it is the same id used for the note lookup below.
		matchedContact.setId(rawId);
		matchedContact.setAddress(this.activity.getContactNote(rawId));

		// The map is keyed by number, so picking the same number again replaces the earlier
		// record, while a contact with two numbers gets two entries.
		this.activity.selectedContacts.put(number, matchedContact);
	}
}
