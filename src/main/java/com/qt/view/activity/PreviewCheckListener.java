/*
 * Keeps SmsSendPreListAdapter.checkStates in step with each row's checkbox, using one listener per
 * row position.
 */
package com.qt.view.activity;

import android.view.View;
import android.widget.CheckBox;

final class PreviewCheckListener implements View.OnClickListener {
	final SmsSendPreListAdapter adapter;
	/**
	 * Index into checkStates, fixed when the row was bound.
	 */
	private final int position;
	
	PreviewCheckListener(SmsSendPreListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * Writes the new state back at the row's position, which the send button reads when building
	 * the queue.
	 */
	public final void onClick(View view) {
		// When onClick runs, isChecked already holds the toggled value.
		CheckBox checkBox = (CheckBox) view;
		this.adapter.checkStates.set(this.position,
				checkBox.isChecked());
	}
}
