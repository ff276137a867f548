/*
 * Closes the contact picker with RESULT_CANCELED when its button is tapped.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.view.View;

final class ContactSelectCancelListener implements View.OnClickListener {
	ContactSelectCancelListener(ContactSecondActivity contactSecondActivity) {
		activity = contactSecondActivity;
	}

	@Override
	public final void onClick(View view) {
		// No contacts are returned.
		activity.setResult(Activity.RESULT_CANCELED);
		// setResult comes before finish so that the caller receives the cancel code.
		activity.finish();
	}

	final ContactSecondActivity activity;
}
