/*
 * Shows the network theme page in a WebView. JavaScript is on and the cache is off. The back key
 * moves back through the page history before it leaves the screen.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qt.R;

/**
 * 联网加载主题
 */
public class YidianActivity extends Activity {
	Context context=null;
	WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt);
		context=this;
		
		webView = (WebView) findViewById(R.id.webview);
		
		webView.setWebChromeClient(new YidianChromeClient(this, this));
		// The page needs JavaScript to run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// With no cache, every visit loads the page from the server again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// HttpRequests.resolveServer works out the final URL from this base address before it
		// loads.
		webView.loadUrl(com.qt.util.HttpRequests.resolveServer("http://203.0.113.52/Screen/index.jsp"));
	}
	
	/**
	 * 设置返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The page history is used first. Only when there is nothing left to go back to does the
		// default back handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
