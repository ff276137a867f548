/*
 * Dialog button listener that closes the prompt and leaves PushPreview unchanged, starting no
 * sign-up.
 */
package com.qt.view.activity;

import android.content.DialogInterface;

/**
 * 取消 of the "no bound number" prompt: only dismisses it.
 */
final class PushPreviewDismissListener implements DialogInterface.OnClickListener {
	final PushPreview activity;

	PushPreviewDismissListener(PushPreview activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
