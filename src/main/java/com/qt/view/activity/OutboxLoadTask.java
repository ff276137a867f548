/*
 * Loads the outbox list on the AsyncTask worker thread and hands it to refreshHandler in a
 * Message, which then updates the screen.
 */
package com.qt.view.activity;

import android.os.AsyncTask;
import android.os.Message;

/**
 * 后台装载发件箱数据，完成后通知主线程刷新
 * 
 */
final class OutboxLoadTask extends AsyncTask {
	final OutboxDanfaActivity activity;// reference to owner

	OutboxLoadTask(OutboxDanfaActivity activity) {
		this.activity = activity;
	}// constructor
	
	@Override
	protected Object doInBackground(Object... items) {
		
		// 发邮箱列表，由主线程放入（列表视图只在主线程读它）
		Object smsList = activity.loadSmsList();

		// 将消息传递给主线程
		Message message = new Message();
		message.obj = smsList;
		activity.refreshHandler.sendMessage(message);
		// The result goes through the handler message, not onPostExecute, so null is returned.
		return null;
	}
}
