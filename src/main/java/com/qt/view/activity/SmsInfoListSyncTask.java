/*
 * Writes each entry of SmsInfoList.pendingSends into the phone's SMS store through
 * ContactDataManager, off the main thread.
 */
package com.qt.view.activity;

import android.os.AsyncTask;

import com.qt.contact.data.ContactDataManager;
import com.qt.model.AccountInfo;

import java.util.Set;

/**
 * Saves the reply just queued into the phone's SMS store, as SmsSendPreListActivity.saveSentRecords
 * does for the preview's sends.
 */
final class SmsInfoListSyncTask extends AsyncTask<String, String, String> {
	final SmsInfoList infoList;

	SmsInfoListSyncTask(SmsInfoList infoList) {
		this.infoList = infoList;
	}

	@Override
	protected String doInBackground(String... params) {
		// Each key is the number, and the text saved with it is the entry's getAddress value. Two
		// queued numbers give two saved rows, and an empty map writes nothing.
		for (String key : (Set<String>) infoList.pendingSends.keySet()) {
			String content = ((AccountInfo) infoList.pendingSends.get(key)).getAddress();
			ContactDataManager.getInstance(infoList).saveSentSms(key, content);
		}
		// No result is used, since the task has no onPostExecute.
		return null;
	}
}
