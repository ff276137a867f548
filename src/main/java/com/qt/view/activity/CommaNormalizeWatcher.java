/*
 * Runs after every edit of the recipients field. It refreshes the recipient drawable, then turns
 * full-width commas into ASCII commas so that "," is the only separator.
 */
package com.qt.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class CommaNormalizeWatcher implements TextWatcher {

	final SmsNew smsNew;

	CommaNormalizeWatcher(SmsNew sn) {
		this.smsNew = sn;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		smsNew.updateRecipientDrawable();
		String str = smsNew.recipientsEdit.getText().toString().trim();
		// The setText below fires this watcher again, but the second pass finds no full-width
		// comma, so it stops. The trimmed text replaces the field, and the cursor goes back to the
		// end.
		if (str.indexOf("，") != -1) {
			String strAfterReplaceChinese = str.replaceAll("，", ",");
			smsNew.recipientsEdit.setText(strAfterReplaceChinese);
			smsNew.recipientsEdit.setSelection(smsNew.recipientsEdit.getText().length());
		}
	}
}
