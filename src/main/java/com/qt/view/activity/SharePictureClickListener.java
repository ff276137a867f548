/*
 * Opens MainTabActivity from SharePicture to pick contacts, with an AllowCount extra of 0; the
 * picks return to SharePicture's result handler.
 */
package com.qt.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qt.contact.activity.MainTabActivity;

/**
 * SharePicture's twin of SmsNewContactClickListener: the contact picker answers under request
 * code 1.
 */
final class SharePictureClickListener implements View.OnClickListener {
	final SharePicture activity;

	SharePictureClickListener(SharePicture activity) {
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
