/*
 * Finishes a reload on the handler's thread by giving the adapter the freshly built groupData and
 * childData.
 */
package com.qt.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class OutboxQunfaRefreshHandler extends Handler {
	final OutboxQunfaActivity activity;

	OutboxQunfaRefreshHandler(OutboxQunfaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// Shows the lists OutboxQunfaLoadTask loaded and undoes OutboxQunfaRefreshClickListener's state.
		activity.adapter.groups = activity.groupData;
		// These are reference swaps, so the adapter and the activity then share the same list
		// objects.
		activity.adapter.children = activity.childData;
		// Called only after both lists are assigned, so the list redraws once with matching groups
		// and children.
		activity.adapter.notifyDataSetChanged();
		activity.progressBar.setVisibility(View.GONE);
		activity.refreshButton.setEnabled(true);
	}
}
