/*
 * Passes the select-all checkbox's new state to the adapter's setAllSelected. The box has already
 * toggled when onClick runs.
 */
package com.qt.view.activity;

import android.view.View;
import android.widget.CheckBox;

final class InboxSelectAllListener implements View.OnClickListener {
	InboxSelectAllListener(InboxActivity inboxActivity) {
		activity = inboxActivity;
	}

	@Override
	public final void onClick(View view) {
		CheckBox checkBox = (CheckBox) view;
		activity.inboxAdapter.setAllSelected(checkBox.isChecked());
	}

	final InboxActivity activity;

}
