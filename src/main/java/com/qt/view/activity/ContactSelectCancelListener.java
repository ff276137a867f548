package com.qt.view.activity;

import android.view.View;

final class ContactSelectCancelListener implements View.OnClickListener {
	ContactSelectCancelListener(ContactSecondActivity contactSecondActivity) {
		activity = contactSecondActivity;
	}

	@Override
	public final void onClick(View view) {
		// 0 is RESULT_CANCELED; no contacts are returned.
		activity.setResult(0);
		activity.finish();
	}

	final ContactSecondActivity activity;
}
