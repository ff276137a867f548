/*
 * On every body change, shows the characters left in the current 140-unit part and the number of
 * parts. Once the signature marker is gone from the text, it clears the signature choices.
 */
package com.qt.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.qt.util.CommonUtils;

final class SmsCounterWatcher implements TextWatcher {

	final SmsNew smsNew;

	SmsCounterWatcher(SmsNew sn) {
		this.smsNew = sn;
	}

	/** Setting the display controls to enter the text number */
	public void onTextChanged(CharSequence s, int start, int before, int addedCount) {
		String text = s.toString();
		int messageLength = 0;
		int messages = 0;
		if (text != null && !text.equals("")) {
			messageLength = CommonUtils.getByteLength(text
					.toString());

			// Length comes from CommonUtils.getByteLength. An exact multiple shows 0 left: 280
			// gives "0/2". Otherwise 150 leaves 130 and needs 2 parts, giving "130/2".
			if (messageLength % 140 == 0) {
				int count = 140 - (messageLength % 140);
				count = (count == 140) ? 0 : count;
				messages = messageLength / 140;
				smsNew.wordsLeftView.setText(count + "/"
						+ messages);
			} else {
				int count = 140 - (messageLength % 140);
				messages = messageLength / 140 + 1;
				smsNew.wordsLeftView.setText(count + "/"
						+ messages);
			}
		} else {
			smsNew.wordsLeftView.setText("140/1");
		}
		// Removing "#sign#" from the text discards the salutation choices that SmsNewHandler
		// copied in.
		if (text.indexOf("#sign#") == -1) {
			smsNew.nikeChoice = "";
			smsNew.priChecked = "";
			smsNew.saveChecked = "";
		}
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

}
