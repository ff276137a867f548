/*
 * Confirms the selection: a click does nothing while ContactCache.contactMap is empty, otherwise
 * it reports RESULT_OK on the parent tab activity and closes this one.
 */
package com.qt.contact.activity;

import android.app.Activity;
import android.view.View;

import com.qt.contact.model.ContactCache;

final class ConfirmClickListener implements View.OnClickListener {
	final ContactsLastActivity activity;
	
    ConfirmClickListener(ContactsLastActivity context) {
		this.activity = context;
	}
    
	@Override
	public final void onClick(View v) {
		if (ContactCache.contactMap.size() == 0) {
			return;
		}
		((MainTabActivity) activity.getParent()).setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
