package com.qt.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class OutboxRefreshHandler extends Handler {
	final OutboxDanfaActivity activity;// reference to owner

	OutboxRefreshHandler(OutboxDanfaActivity activity) {
		this.activity = activity;
	}// constructor
	
	@Override
	public void handleMessage(Message message) {
		
		// Undoes the state set by OutboxRefreshClickListener once loading has finished.
		activity.adapter.notifyDataSetChanged();
		activity.progressBar.setVisibility(View.GONE);
		activity.refreshButton.setEnabled(true);
	}
}
