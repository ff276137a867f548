/*
 * Selects the rows currently visible in the activity's list, starting at firstVisible and covering
 * visibleCount rows, through the adapter's selectRange.
 */
package com.qt.contact.activity;

import android.view.View;

final class SelectRangeClickListener implements View.OnClickListener {
	final ContactsLastActivity activity;
	
	SelectRangeClickListener(ContactsLastActivity context) {
		this.activity = context;
	}	
	
	@Override
	public final void onClick(View v) {
		// With firstVisible 3 and visibleCount 8, rows 3 to 10 are selected.
		int sIndex = activity.firstVisible;
		// The end is one past the last visible row, which matches selectRange's exclusive bound.
		int eIndex = sIndex + activity.visibleCount;
		activity.adapter.selectRange(sIndex, eIndex);
	}
}
