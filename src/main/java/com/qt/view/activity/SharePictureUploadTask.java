/*
 * Uploads a picture on a background thread, then queues one share SMS for each distinct recipient
 * number and records the send. onPreExecute opens a progress dialog that onPostExecute closes, and
 * doInBackground's returned string becomes the toast text in every case. The queue work writes
 * state shared with the sending side: AppConfig.sendQueue, the AppConfig.enqueuing flag and
 * activity.recipientCount. The task must be started with the local file path as its first
 * parameter.
 */
package com.qt.view.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.qt.application.AppConfig;
import com.qt.contact.model.ContactRecord;
import com.qt.model.AccountInfo;
import com.qt.util.AppUtils;
import com.qt.util.CommonUtils;

import java.util.LinkedHashMap;

/**
 * Uploads the re-encoded picture, then queues one SMS with the picture's link for each recipient,
 * as SmsInfoList queues its messages. An empty answer means the upload failed and nothing is
 * queued.
 */
final class SharePictureUploadTask extends AsyncTask {
	final SharePicture activity;

	SharePictureUploadTask(SharePicture activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		// Runs on the main thread before doInBackground; the dialog is kept on the activity so
		// onPostExecute can dismiss it.
		activity.progressDialog = ProgressDialog.show(activity, "提示", "正在上传图片...");
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// params[0] must be a String path. The server's reply is trimmed, so a reply of only
		// whitespace also counts as a failure.
		String link = SharePicture.uploadFile("http://203.0.113.52/smsinfo/upload.action", (String) params[0], "file").trim();
		if (link.equals("")) {
			return "图片上传失败";
		}
		LinkedHashMap items = new LinkedHashMap();
		// A batch is marked "1" on every item, a single message "0", as SmsSendPreSendClickListener does.
		String batchFlag = activity.recipients.size() > 1 ? "1" : "0";
		for (Object item : activity.recipients) {
			ContactRecord recipient = (ContactRecord) item;
			// The "+86" prefix is removed so the same phone stored with and without it gives one
			// key; the LinkedHashMap then keeps one message per number, in first-seen order.
			// Example: three recipients, two of them with the same number, queue 2 messages.
			String number = recipient.getSortKey().replace("+86", "");
			items.put(number, new AccountInfo(CommonUtils.generateUuid(), number, recipient.getName(), "",
					"给您分享了一张图片：" + link, "0", "", batchFlag));
		}
		// The count comes after duplicates merge, so the toast reports what was actually queued,
		// not recipients.size().
		activity.recipientCount = items.size();
		// The flag is raised for the whole time the queue is filled and the history is saved, and
		// lowered only after both are done.
		AppConfig.enqueuing = true;
		synchronized (AppConfig.sendQueue) {
			AppConfig.sendQueue.addAll(items.values());
		}
		AppUtils.saveSendHistory("0", activity, items);
		AppConfig.enqueuing = false;
		// Services are restarted only after the queue already holds the new items.
		AppUtils.restartStoppedServices(activity);
		return activity.recipientCount + "条短信进入发送队列";
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.progressDialog.dismiss();
		Toast.makeText(activity, (String) result, Toast.LENGTH_SHORT).show();
	}
}
