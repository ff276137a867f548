package com.qt.view.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * Runs the keyword query off the UI thread. The matching rows come back to onPostExecute.
 */
final class TemplateSearchTask extends AsyncTask<String, String, List> {
	final TemplateSearchActivity activity;

	TemplateSearchTask(TemplateSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(String... params) {
		String keyword = params[0];
		return activity.queryMessages(keyword);
	}

	@Override
	protected void onPostExecute(List found) {
		// The new results are put in place and the adapter told only here, on the UI thread.
		activity.results = found;
		int size = found.size();
		activity.resultAdapter.notifyDataSetChanged();
		activity.progressBar.setVisibility(View.GONE);
		Log.i("===notifyDataSetChanged===", "notifyDataSetChanged====");
		// Zero matches shows a "nothing found" toast. Otherwise the count is shown, e.g. 3 gives
		// "查询到3条模板！".
		if (size <= 0) {
			Toast.makeText(activity.context, "没有搜索到和关键字相匹配的模板！",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity.context, "查询到" + size + "条模板！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

}
