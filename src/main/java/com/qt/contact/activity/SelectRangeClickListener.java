package com.qt.contact.activity;

import android.view.View;

final class SelectRangeClickListener implements View.OnClickListener {
	final ContactsLastActivity activity;
	
	SelectRangeClickListener(ContactsLastActivity context) {
		this.activity = context;
	}	
	
	@Override
	public final void onClick(View v) {
		// With itemCount 3 and loadedCount 8, rows 3 to 10 are selected.
		int sIndex = activity.itemCount;
		int eIndex = sIndex + activity.loadedCount;
		activity.adapter.selectRange(sIndex, eIndex);
	}
}
