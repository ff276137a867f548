/*
 * Starts the camera app with a target file in the external storage root, named by the current time
 * in milliseconds. The File is kept on PicSelActivity so that the result for request code 1 can
 * locate the photo.
 */
package com.qt.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * Opens the camera writing into a new file on external storage; the photo comes back under
 * request code 1.
 */
final class CameraClickListener implements View.OnClickListener {
	final PicSelActivity activity;

	CameraClickListener(PicSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// This is stored before the launch because the result handler later reads this field to
		// find the photo.
		activity.photoFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
		activity.startActivityForResult(intent, 1);
	}
}
