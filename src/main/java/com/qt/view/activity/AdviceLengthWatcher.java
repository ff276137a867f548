/*
 * Keeps the advice screen's counter in step with its text box: each edit shows the current length
 * over 180, and a long toast warns once the length reaches 180.
 */
package com.qt.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

final class AdviceLengthWatcher implements TextWatcher {
	final Advice advice;
	
	AdviceLengthWatcher(Advice advice) {
		this.advice = advice;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence cs, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence cs, int start, int before,
			int count) {
		String adviceText = cs.toString();
		if (adviceText == null || adviceText.equals("")) {
			this.advice.textNumber.setText("0/180");
		}
		if (adviceText != null && !adviceText.equals("")) {
			int len = adviceText.length();
			this.advice.textNumber.setText(len + "/180");

			// Uses >= so the warning fires at exactly 180 characters and again on each later edit
			// past it.
			if (len >= 180) {
				Toast.makeText(this.advice, "意见字数超过180！", Toast.LENGTH_LONG).show();
			}
		}
	}
}
