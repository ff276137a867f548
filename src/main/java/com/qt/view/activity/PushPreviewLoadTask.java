/*
 * Requests the points for activity.phoneNumber in the background and posts the reply text as
 * msg.obj to PushPreview's handler.
 */
package com.qt.view.activity;

import android.os.AsyncTask;
import android.os.Message;

/**
 * Fetches the points of the bound phone number from the points page under R.string.app_jf and
 * hands the answer to PointsHandler.
 */
final class PushPreviewLoadTask extends AsyncTask {
	final PushPreview activity;

	PushPreviewLoadTask(PushPreview activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// obtainMessage ties the message to this handler, and sendMessage delivers it on the
		// handler's thread rather than this worker thread.
		Message msg = activity.handler.obtainMessage();
		msg.obj = activity.fetchUrl("jifen.action?mobile=" + activity.phoneNumber);
		activity.handler.sendMessage(msg);
		return null;
	}
}
