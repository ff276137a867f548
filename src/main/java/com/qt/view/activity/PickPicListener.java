/*
 * Launches an image pick from the shared external image store on behalf of PicSelActivity.
 */
package com.qt.view.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery; the picked picture comes back under request code 0.
 */
final class PickPicListener implements View.OnClickListener {
	final PicSelActivity activity;

	PickPicListener(PicSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 0 keeps this result apart from the camera's code 1 in the activity's result
		// handler.
		activity.startActivityForResult(intent, 0);
	}
}
