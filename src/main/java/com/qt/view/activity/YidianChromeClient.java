/*
 * A WebChromeClient that forwards the WebView's load progress and page title to the host activity
 * it is given. That activity may differ from the YidianActivity it also keeps.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class YidianChromeClient extends WebChromeClient {
	final YidianActivity activity;

	YidianChromeClient(YidianActivity yidianActivity, Activity targetActivity) {
		activity = yidianActivity;
		hostActivity = targetActivity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// WebView progress runs from 0 to 100, while Activity.setProgress expects 0 to 10000, so a
		// progress of 50 becomes 5000.
		hostActivity.setProgress(newProgress * 100);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		hostActivity.setTitle(title);
	}

	private final Activity hostActivity;

}
