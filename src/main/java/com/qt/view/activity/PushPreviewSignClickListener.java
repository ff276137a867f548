/*
 * Opens SignActivity on top of PushPreview, which stays on the back stack.
 */
package com.qt.view.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 确定 of the "no bound number" prompt: opens SignActivity to bind one.
 */
final class PushPreviewSignClickListener implements DialogInterface.OnClickListener {
	final PushPreview activity;

	PushPreviewSignClickListener(PushPreview activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(activity, SignActivity.class);
		// This is a plain startActivity, so nothing reports back to PushPreview when binding
		// finishes.
		activity.startActivity(intent);
	}
}
