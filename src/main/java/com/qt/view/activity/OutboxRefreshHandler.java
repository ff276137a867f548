package com.qt.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class OutboxRefreshHandler extends Handler {
	final OutboxDanfaActivity activity;// reference to owner

	OutboxRefreshHandler(OutboxDanfaActivity activity) {
		this.activity = activity;
	}// constructor
	
	@Override
	public void handleMessage(Message message) {
		
		// Shows the list OutboxLoadTask loaded and undoes OutboxRefreshClickListener's state.
		activity.smsList = (List) message.obj;
		activity.adapter.notifyDataSetChanged();
		activity.progressBar.setVisibility(View.GONE);
		activity.refreshButton.setEnabled(true);
	}
}
