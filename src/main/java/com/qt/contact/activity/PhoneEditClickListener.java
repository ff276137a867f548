/*
 * Edit button of a member row. Each listener owns a PhoneEditHandler bound to its row's contact. A
 * click puts that handler and the page name "Contacts" into ActionDialog's static fields and then
 * creates the dialog.
 */
package com.qt.contact.activity;

import android.os.Handler;
import android.view.View;

import com.qt.contact.model.ContactRecord;
import com.qt.view.form.ActionDialog;

final class PhoneEditClickListener implements View.OnClickListener {
	final PhoneListAdapter adapter;

	private Handler handler;

	PhoneEditClickListener(PhoneListAdapter adapter, ContactRecord contact) {
		this.adapter = adapter;
		this.handler = new PhoneEditHandler(this, contact);
	}

	@Override
	public final void onClick(View v) {
		ActionDialog.callbackHandler = handler;
		ActionDialog.pageName = "Contacts";
		new ActionDialog(adapter.context);
	}
}
