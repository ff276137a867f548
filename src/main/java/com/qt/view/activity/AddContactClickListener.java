/*
 * Appends the contact shown on a tapped recent-call button to PushPreview's comma-separated
 * recipient field. It builds a one-record list, formats it with PushPreview.joinContacts, and
 * appends that text unless the field already contains it.
 */
package com.qt.view.activity;

import android.view.View;
import android.widget.Button;

import com.qt.contact.model.ContactCache;
import com.qt.contact.model.ContactRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * PushPreview's twin of ContactButtonClickListener: a recent-call button adds its contact to the
 * recipients.
 */
final class AddContactClickListener implements View.OnClickListener {

	final PushPreview activity;

	AddContactClickListener(PushPreview activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// selectedContacts now refers to the same map object as ContactCache.contactMap, so later
		// puts through either name change both.
		activity.selectedContacts = ContactCache.contactMap;
		List<ContactRecord> items = new ArrayList<ContactRecord>();
		ContactRecord r = new ContactRecord();
		// The button's tag becomes the sort key and its text the name.
		r.setSortKey(((Button) v).getTag().toString());
		r.setName(((Button) v).getText().toString());
		items.add(r);

		// This formatted text of the single record is both the text searched for in the field and
		// the text appended to it.
		String contactsString = PushPreview.joinContacts(items);
		String cStr = activity.recipientInput.getText().toString().trim();
		// Nothing is added when the contact is already in the field.
		if (!cStr.contains(contactsString)) {
			// No separator is added when the field is empty or already ends in a comma: "a," plus
			// "b" gives "a,b", while "a" plus "b" also gives "a,b" through the else branch.
			if (cStr.equals("") || cStr.substring(cStr.length() - 1, cStr.length()).equals(",")) {
				activity.recipientInput.setText(cStr + contactsString);
			} else {
				activity.recipientInput.setText(cStr + "," + contactsString);
			}
			// setText leaves the cursor at the start, so it is moved to the end of the new text.
			activity.recipientInput.setSelection(activity.recipientInput.getText().length());
		}
	}
}
