/*
 * Watches one recipient's message editor in the send-preview list and records each edit as a
 * pending message for that recipient. The recipient comes from the activity's shared sendIndex,
 * not from the watcher, so sendIndex must point at this row before its text changes.
 */
package com.qt.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qt.contact.model.ContactRecord;
import com.qt.model.AccountInfo;

final class MessageEditWatcher implements TextWatcher {
	final SmsSendPreListAdapter adapter;
	/**
	 * The row's edit marker, made visible after any change.
	 */
	private final ImageView imageView;
	
	MessageEditWatcher(SmsSendPreListAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	/**
	 * Stores the text under the recipient's sort key, replacing any earlier edit; the row comes
	 * from sendIndex, set by the last touched row.
	 */
	public final void afterTextChanged(Editable s) {
		ContactRecord item = (ContactRecord) this.adapter.activity.recipients
				.get(this.adapter.activity.sendIndex);
		// AccountInfo serves as a holder here: nickname carries the sort key (the number), email
		// the name, address the edited text and sign the current send state.
		AccountInfo account = new AccountInfo();
		account.setNickname(item.getSortKey());
		account.setEmail(item.getName());
		account.setAddress(s.toString());
		account.setSign(this.adapter.activity.sendState);
		// The map is keyed by sort key, so there is one pending message per recipient, and the
		// latest edit wins.
		this.adapter.activity.pendingMessages.put(item.getSortKey(),
				account);

		// Shows the row's marker once it has been edited.
		this.imageView.setVisibility(View.VISIBLE);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
