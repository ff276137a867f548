package com.qt.view.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * Runs the keyword query off the UI thread. The result count comes back as a string.
 */
final class TemplateSearchTask extends AsyncTask<String, String, String> {
	final TemplateSearchActivity activity;

	TemplateSearchTask(TemplateSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		String keyword = params[0];
		activity.results = activity.queryMessages(keyword);
		return String.valueOf(activity.results.size());
	}

	@Override
	protected void onPostExecute(String size) {
		// The adapter is told about the new results only here, on the UI thread.
		activity.resultAdapter.notifyDataSetChanged();
		activity.progressBar.setVisibility(View.GONE);
		Log.i("===notifyDataSetChanged===", "notifyDataSetChanged====");
		// Zero matches shows a "nothing found" toast. Otherwise the count is shown, e.g. 3 gives
		// "查询到3条模板！".
		if (Integer.parseInt(size) <= 0) {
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
