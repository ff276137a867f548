/*
 * Opens MainTabActivity from SmsNew for a result under request code 1, with an AllowCount extra of
 * 0.
 */
package com.qt.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qt.contact.activity.MainTabActivity;

final class SmsNewContactClickListener implements View.OnClickListener {
	final SmsNew activity;
	
	SmsNewContactClickListener(SmsNew sn) {
		this.activity = sn;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.activity, MainTabActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("AllowCount", 0);
		intent.putExtras(bundle);
		// Request code 1 keeps this result apart from the code-2 lookup started by
		// SmsNewSearchTouchListener.
		this.activity.startActivityForResult(intent, 1);
	}
}
