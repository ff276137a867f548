/*
 * Runs the enqueue step of a send off the UI thread: it copies every prepared AccountInfo from the
 * activity's sendItems into the shared AppConfig.sendQueue, records totals and history, optionally
 * saves sent records, restarts stopped services and returns a toast text. onPostExecute then hides
 * the progress bar and shows that text unless it is empty. sendItems must be filled before
 * execute, as SmsSendPreSendClickListener does.
 */
package com.qt.view.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.qt.application.AppConfig;
import com.qt.model.AccountInfo;
import com.qt.util.AppUtils;

import java.util.Set;

final class SendSmsTask extends AsyncTask {
	final SmsSendPreListActivity activity;
	
	SendSmsTask(SmsSendPreListActivity activity) {
		this.activity = activity;
	}

	protected final void onPreExecute() {
	}

	protected final Object doInBackground(Object... params) {
		String outMsg = "";
		int tasksCount = this.activity.sendItems.size();
		// An empty map returns an empty string, so onPostExecute shows no toast.
		if (tasksCount == 0) {
			outMsg = "";
		} else {
			// enqueuing stays true while items are added and history is saved, and is cleared
			// afterwards.
			AppConfig.enqueuing = true;
			// Holding the queue's monitor for the whole loop means other code synchronizing on
			// sendQueue sees the batch added in one piece.
			synchronized (AppConfig.sendQueue) {
				for (String key : (Set<String>) this.activity.sendItems.keySet()) {
					AccountInfo account = (AccountInfo) this.activity.sendItems
							.get(key);
					AppConfig.sendQueue.add(account);
				}
			}
			// Single sends skip addSmsSendTotal; e.g. three items add 3 to the total, one item
			// adds nothing here.
			if (tasksCount > 1) {
				AppUtils.addSmsSendTotal(this.activity.context, tasksCount);
			}
			AppUtils.saveSendHistory(this.activity.sendState,
					this.activity.context, this.activity.sendItems);
			AppConfig.enqueuing = false;

			if (this.activity.saveChecked.equals("1")) {
				SmsSendPreListActivity.saveSentRecords(this.activity);
			}

			AppUtils.restartStoppedServices(this.activity.context);
			
			outMsg = "短信已发出";
			
			// One item keeps the sent text; e.g. four items give "4条短信进入发送队列" instead.
			if (tasksCount > 1) {
				outMsg = tasksCount + "条短信进入发送队列";
			}
		}
		return outMsg;
	}

	protected final void onPostExecute(Object result) {
		String outMsg = (String) result;
		this.activity.progressBar.setVisibility(View.INVISIBLE);
		
		if (!outMsg.equals("")) {
			Toast.makeText(this.activity.context, outMsg, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
