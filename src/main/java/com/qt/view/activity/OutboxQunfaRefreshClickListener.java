/*
 * Starts a background reload of OutboxQunfaActivity's batches, showing the progress bar until the
 * handler hides it.
 */
package com.qt.view.activity;

import android.view.View;

final class OutboxQunfaRefreshClickListener implements View.OnClickListener {
	final OutboxQunfaActivity activity;

	OutboxQunfaRefreshClickListener(OutboxQunfaActivity activity) {
		this.activity = activity;
	}

	// Reloads the batches in the background; the button stays disabled until the handler runs.
	@Override
	public void onClick(View v) {
		activity.refreshButton.setEnabled(false);
		activity.progressBar.setVisibility(View.VISIBLE);
		// A new task is created on every click, because an AsyncTask instance can be executed only
		// once.
		activity.loadTask = new OutboxQunfaLoadTask(activity);
		activity.loadTask.execute();
	}
}
