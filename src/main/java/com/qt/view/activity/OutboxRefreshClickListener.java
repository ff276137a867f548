/*
 * The refresh button starts a background reload of the outbox list.
 */
package com.qt.view.activity;

import android.view.View;

final class OutboxRefreshClickListener implements View.OnClickListener {
	final OutboxDanfaActivity activity;// reference to owner

	// --------------------------------------------------------------------
	// constructor
	// --------------------------------------------------------------------
	OutboxRefreshClickListener(OutboxDanfaActivity activity) {
		this.activity = activity;
	}// constructor

	// --------------------------------------------------------------------
	// reload the outbox list in the background
	// --------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		// The button stays disabled and the progress bar visible until the refresh handler
		// receives the loaded list and undoes both.
		activity.refreshButton.setEnabled(false);
		activity.progressBar.setVisibility(View.VISIBLE);
		// A new task is made on each click because one AsyncTask instance can execute only once.
		activity.loadTask = new OutboxLoadTask(activity);
		activity.loadTask.execute(new String[0]);
	}

}// end class OutboxRefreshClickListener
