/*
 * Done button of a group's member list. It reports RESULT_OK to the activity that started it and
 * closes the list.
 */
package com.qt.contact.activity;

import android.app.Activity;
import android.view.View;

final class GroupPhoneDoneClickListener implements View.OnClickListener {
	final GroupPhoneActivity activity;

	GroupPhoneDoneClickListener(GroupPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
