/*
 * On every text change, copies the whole search box text into filterText and reloads the call log,
 * so the list follows each keystroke. The before and after callbacks do nothing.
 */
package com.qt.contact.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final ContactsLastActivity activity;
	
	SearchTextWatcher(ContactsLastActivity context) {
		this.activity = context;
	}
	
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int before) {
	}

	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		activity.filterText = activity.searchBox.getText().toString();
		activity.reloadCallLog();
	}

	public final void afterTextChanged(final Editable s) {
	}
	
}
