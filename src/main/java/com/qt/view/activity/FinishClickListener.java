/*
 * Cancel button of PicSelActivity: it finishes the activity directly, opening neither the gallery
 * nor the camera.
 */
package com.qt.view.activity;

import android.view.View;

/**
 * Cancel button: closes the screen.
 */
final class FinishClickListener implements View.OnClickListener {
	final PicSelActivity activity;

	FinishClickListener(PicSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
