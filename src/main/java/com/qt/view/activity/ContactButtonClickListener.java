/*
 * Appends the contact behind the tapped button to the recipients field. The button's tag and text
 * become the sort key and name of a one-item ContactRecord list. SmsNew.joinContacts turns that
 * list into text, which is added unless the field already holds it.
 */
package com.qt.view.activity;

import android.view.View;
import android.widget.Button;

import com.qt.contact.model.ContactCache;
import com.qt.contact.model.ContactRecord;

import java.util.ArrayList;
import java.util.List;

final class ContactButtonClickListener implements View.OnClickListener {

    final SmsNew smsNew;

    ContactButtonClickListener(SmsNew sn) {
        this.smsNew = sn;
    }

    // Choose the contact to put it to the TextView the Recipients on
    @Override
    public void onClick(View v) {
        smsNew.selectedContacts = ContactCache.contactMap;
        List<ContactRecord> items = new ArrayList<ContactRecord>();
        ContactRecord r = new ContactRecord();
        r.setSortKey(((Button) v).getTag().toString());
        r.setName(((Button) v).getText().toString());
        items.add(r);

        // Duplicate detection
        String contactsString = SmsNew.joinContacts(items);
        String cStr = smsNew.recipientsEdit.getText().toString().trim();
        // The duplicate check is a substring test, so the contact is skipped when its text appears
        // anywhere in the field, even inside a longer entry.
        if (!cStr.contains(contactsString)) {
            // A comma is added only between entries. An empty field, or one ending in ",", takes
            // the text as it is. A field holding "a" becomes "a," plus the text.
            if (cStr.equals("")
                    || cStr
                            .substring(cStr.length() - 1, cStr.length())
                            .equals(",")) {
                smsNew.recipientsEdit.setText(cStr + contactsString);
            } else {
                smsNew.recipientsEdit.setText(cStr + "," + contactsString);
            }
            smsNew.recipientsEdit.setSelection(smsNew.recipientsEdit.getText().length());
        }
    }
}
