/*
 * Opens MainTabActivity from PushPreview to pick contacts, with an AllowCount extra of 0; the
 * chosen contacts return to PushPreview's result handler.
 */
package com.qt.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qt.contact.activity.MainTabActivity;

/**
 * PushPreview's twin of SmsNewContactClickListener: the contact picker answers under request
 * code 1.
 */
final class PushPreviewClickListener implements View.OnClickListener {
	final PushPreview activity;

	PushPreviewClickListener(PushPreview activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.activity, MainTabActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("AllowCount", 0);
		intent.putExtras(bundle);
		this.activity.startActivityForResult(intent, 1);
	}
}
