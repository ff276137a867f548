/*
 * Runs importData on a background thread while the progress bar is shown. Back on the UI thread it
 * rebuilds the inbox list and hides the bar.
 */
package com.qt.view.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

final class InboxLoadTask extends AsyncTask<String, String, String> {
	final InboxActivity activity;

	InboxLoadTask(InboxActivity inboxActivity) {
		activity = inboxActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		activity.importData();
		// The return value is unused, and onPostExecute receives null.
		return null;
	}

	@Override
	protected void onPostExecute(String size) {
		InboxActivity.loadInboxItems(activity);
		activity.progressBar.setVisibility(View.GONE);
		Log.i("InboxActivity===notifyDataSetChanged===", "getPersonSMS");
		
	}

	@Override
	protected void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

}
