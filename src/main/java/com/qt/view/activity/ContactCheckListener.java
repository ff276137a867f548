/*
 * Records a row checkbox tap in ContactSecondAdapter's checkedStates. It writes at the position
 * fixed when the listener was made, so the choice outlives view recycling.
 */
package com.qt.view.activity;

import android.view.View;
import android.widget.CheckBox;

final class ContactCheckListener implements View.OnClickListener {
	ContactCheckListener(ContactSecondAdapter contactSecondAdapter, int position) {
		adapter = contactSecondAdapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		CheckBox checkBox = (CheckBox) view;

		// The box has already toggled when onClick runs, so isChecked gives the new state.
		adapter.checkedStates.set(this.position, Boolean.valueOf(checkBox.isChecked()));
	}

	private final int position;
	final ContactSecondAdapter adapter;
}
