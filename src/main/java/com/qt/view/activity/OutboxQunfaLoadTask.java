/*
 * Runs loadGroups and then loadChildren off the UI thread, and afterwards messages refreshHandler,
 * which hands the new lists to the adapter on the handler's thread.
 */
package com.qt.view.activity;

import android.os.AsyncTask;
import android.os.Message;

import java.util.ArrayList;

/**
 * 后台装载群发短信分组及子项，完成后通知主线程刷新
 */
final class OutboxQunfaLoadTask extends AsyncTask {
	final OutboxQunfaActivity activity;

	OutboxQunfaLoadTask(OutboxQunfaActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... items) {
		// Fresh lists, so the adapter keeps showing the old ones until the handler swaps them in.
		activity.groupData = new ArrayList();
		activity.childData = new ArrayList();
		activity.loadGroups();
		activity.loadChildren();
		// The message carries no data, because the handler reads groupData and childData directly
		// from the activity.
		activity.refreshHandler.sendMessage(new Message());
		return null;
	}
}
