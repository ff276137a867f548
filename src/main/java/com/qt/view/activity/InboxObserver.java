/*
 * Reloads the inbox on each change to the observed content by starting a fresh InboxLoadTask, but
 * only while AppConfig.activeScreen is "InboxActivity"; changes at other times are dropped, and a
 * failure starting the task is only printed.
 */
package com.qt.view.activity;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import com.qt.application.AppConfig;

/**
 * 收件箱观察者
 */
final class InboxObserver extends ContentObserver {
	final InboxActivity activity;

	public InboxObserver(InboxActivity inboxActivity, Handler handler) {
		super(handler);
		activity = inboxActivity;
	}

	@Override
	public final void onChange(boolean selfChange) {
		if (AppConfig.activeScreen.equals("InboxActivity")) {
			Log.i("InboxActivity--Observer", "====onChange");
			try {
				InboxLoadTask inboxloadTask = new InboxLoadTask(activity);
				inboxloadTask.execute(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onChange(selfChange);
		}
	}
}
