/*
 * Selects or deselects every row through the activity's adapter, depending on whether the
 * select-all check box is checked after the click.
 */
package com.qt.contact.activity;

import android.view.View;
import android.widget.CheckBox;

final class SelectAllClickListener implements View.OnClickListener {
	final ContactsLastActivity activity;
	
	SelectAllClickListener(ContactsLastActivity context) {
		this.activity = context;
	}
	
	@Override
	public final void onClick(View v) {
		CheckBox selAllBox = (CheckBox) v;
		activity.adapter.selectAll(selAllBox.isChecked());
	}
}
