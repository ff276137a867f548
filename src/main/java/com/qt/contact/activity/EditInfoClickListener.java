/*
 * Opens an ActionDialog for one contact, handing it a new EditInfoHandler for that record through
 * the dialog's static fields.
 */
package com.qt.contact.activity;

import android.os.Handler;
import android.view.View;

import com.qt.contact.model.ContactRecord;
import com.qt.view.form.ActionDialog;

final class EditInfoClickListener implements View.OnClickListener {
	final ContactsAdapter adapter;
	private Handler handler;

	
    EditInfoClickListener(ContactsAdapter adapter, ContactRecord record) {
		this.adapter = adapter;
		handler = new EditInfoHandler(this, record);
	}
	
	@Override
	public final void onClick(View arg0) {
		// The fields are static and are set before the dialog is constructed, so each click
		// replaces the handler left there by the previous row.
		ActionDialog.callbackHandler = handler;
		ActionDialog.pageName = "Contacts";
		new ActionDialog(adapter.context);	
	}
}
