/*
 * When a contact suggestion is tapped, reads name, phone number and raw contact id from the
 * suggestion adapter's cursor row, builds a ContactRecord that also carries the contact's note,
 * and stores it in SmsNew.selectedContacts keyed by phone number.
 */
package com.qt.view.activity;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.AdapterView;

import com.qt.contact.model.ContactRecord;

final class SmsNewItemClickListener implements AdapterView.OnItemClickListener {
	final SmsNew activity;
	
	SmsNewItemClickListener(SmsNew sn) {
		this.activity = sn;
	}

	public final void onItemClick(AdapterView parent, View itemView,
			int position, long id) {
		Cursor cursor = this.activity.contactSuggestAdapter.getCursor();
		// The cursor must sit on the tapped row before any column is read; getColumnIndexOrThrow
		// throws if the cursor lacks one of the three columns.
		cursor.moveToPosition(position);

		ContactRecord matchedContact = new ContactRecord();

		String memberName = cursor.getString(cursor
				.getColumnIndexOrThrow(Data.DISPLAY_NAME));
		String mobile_phone = cursor.getString(cursor
				.getColumnIndexOrThrow(CommonDataKinds.Phone.NUMBER));
		long rawId = cursor
				.getLong(cursor.getColumnIndexOrThrow(Data.RAW_CONTACT_ID));

		matchedContact.setName(memberName);
		// The number goes in sortKey and the note in address; SmsSendPreSendClickListener reads a
		// ContactRecord's number and note from these same fields.
		matchedContact.setSortKey(mobile_phone);
		matchedContact.setId(rawId);
		String note = this.activity.getContactNote(rawId);
		matchedContact.setAddress(note);

		// Keying by number means picking the same number twice replaces the earlier record instead
		// of adding a second one.
		this.activity.selectedContacts.put(mobile_phone, matchedContact);
	}
}
