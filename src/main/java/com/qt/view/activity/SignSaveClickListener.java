/*
 * Saves the typed phone number as the bound number, confirms it with a toast and closes the
 * screen.
 */
package com.qt.view.activity;

import android.view.View;
import android.widget.Toast;

/**
 * Saves the typed number as the bound phone number and closes the screen.
 */
final class SignSaveClickListener implements View.OnClickListener {
	final SignActivity activity;

	SignSaveClickListener(SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only surrounding spaces are removed and there is no check here, so an empty field saves
		// an empty number.
		SignActivity.savePhoneNumber(activity, activity.phoneNumberText.getText().toString().trim());
		Toast.makeText(activity, "保存成功!", Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
