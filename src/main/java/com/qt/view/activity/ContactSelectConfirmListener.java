/*
 * Confirms the contact picker. It drops unchecked contacts from the activity's list, puts the
 * remainder into the launching intent and finishes with RESULT_OK.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ContactSelectConfirmListener implements View.OnClickListener {
	final ContactSecondActivity activity;

	ContactSelectConfirmListener(ContactSecondActivity contactSecondActivity) {
		activity = contactSecondActivity;
	}

	@Override
	public final void onClick(View view) {

		// The loop walks backwards so that a removal does not shift the indexes still to visit.
		// With states [true, false, false], indexes 2 and then 1 are removed, leaving contact 0.
		for (int i = activity.contacts.size() - 1; i >= 0; i--) {
			if (!(Boolean) activity.contactAdapter.checkedStates.get(i)) {
				activity.contacts.remove(i);
			}
		}
		/**
		 * 传递对象通过intent
		 */
		Intent intent = activity.getIntent();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("PersonList", activity.contacts);
		intent.putExtras(bundle);
		// The caller receives only the checked contacts, under "PersonList".
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
