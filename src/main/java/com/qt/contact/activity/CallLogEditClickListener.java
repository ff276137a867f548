/*
 * Opens an ActionDialog for one contact row and sends the dialog's result to a CallLogEditHandler
 * built for that row's record. That handler then saves a display name as the contact's note.
 */
package com.qt.contact.activity;

import android.os.Handler;
import android.view.View;

import com.qt.contact.model.ContactRecord;
import com.qt.view.form.ActionDialog;

final class CallLogEditClickListener implements View.OnClickListener {
	final SimpleContactsAdapter owner;

	private Handler handler;

	CallLogEditClickListener(SimpleContactsAdapter owner, ContactRecord record) {
		this.owner = owner;
		// One handler is made per listener, so a dialog opened from this row always reports back
		// for the record passed here.
		this.handler = new CallLogEditHandler(this, record);
	}

	@Override
	public final void onClick(View v) {
		// ActionDialog reads its handler and title from static fields, so they must be set before
		// it is constructed. The last dialog opened wins.
		ActionDialog.callbackHandler = handler;
		ActionDialog.pageName = "Contacts";
		new ActionDialog(owner.context);
	}
}
