/*
 * Keeps SmsInfoList's counter of bytes left and parts up to date as the reply text changes. It
 * also clears the salutation choices once the signature mark is gone from the text.
 */
package com.qt.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.qt.util.CommonUtils;

final class SmsInfoListTextWatcher implements TextWatcher {

	final SmsInfoList infoList;

	SmsInfoListTextWatcher(SmsInfoList infoList) {
		this.infoList = infoList;
	}

	// Shows the bytes left in the current 140-byte part and the number of parts, as SmsNew does.
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		if (text.equals("")) {
			infoList.wordsCountView.setText("140/1");
		} else {
			int length = CommonUtils.getByteLength(text);
			// Example: 150 bytes give 140 - 150 % 140 = 130 left and (150 + 139) / 140 = 2 parts,
			// shown as "130/2". Exactly 140 bytes give "0/1", and 280 bytes give "0/2".
			int left = length % 140 == 0 ? 0 : 140 - length % 140;
			infoList.wordsCountView.setText(left + "/" + (length + 139) / 140);
		}
		// Removing "#sign#" from the text clears the salutation choices.
		if (text.indexOf("#sign#") == -1) {
			infoList.nikeChoice = "";
			infoList.priChecked = "";
			infoList.saveChecked = "";
		}
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
}
