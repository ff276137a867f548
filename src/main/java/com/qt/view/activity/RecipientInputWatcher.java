/*
 * After each edit of PushPreview's recipient field, refreshes the dropdown icon and turns
 * full-width commas into ASCII commas.
 */
package com.qt.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * PushPreview's twin of CommaNormalizeWatcher.
 */
final class RecipientInputWatcher implements TextWatcher {

	final PushPreview activity;

	RecipientInputWatcher(PushPreview activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateDropdownIcon();
		// The text is read from the field rather than from s and then trimmed, so a rewrite also
		// drops outer spaces.
		String str = activity.recipientInput.getText().toString().trim();
		// Full-width commas become ASCII commas; the second pass finds none and stops.
		if (str.indexOf("，") != -1) {
			// setText fires this watcher again before returning, and that nested call only
			// refreshes the icon.
			activity.recipientInput.setText(str.replaceAll("，", ","));
			// setText leaves the cursor at the start, so it is moved to the end.
			activity.recipientInput.setSelection(activity.recipientInput.getText().length());
		}
	}
}
