/*
 * While activeScreen is "SmsList", reloads the conversation list on every SMS store change. A new
 * SmsQueryHandler replaces the activity's conversationLoader, is cleared and starts queryThreads.
 * SmsListObserverLoadListener puts its results into the adapter.
 */
package com.qt.view.activity;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import com.qt.application.AppConfig;

/**
 * Observer that reloads the conversation list when the SMS store changes
 */
final class SmsListObserver extends ContentObserver {

	final SmsList smsList;

	public SmsListObserver(SmsList smsList, Handler h) {
		super(h);
		this.smsList = smsList;
	}

	@Override
	public void onChange(boolean selfChange) {
		if (AppConfig.activeScreen.equals("SmsList")) {
			Log.i("SmsList--Observer", "====onChange");
			try {
				// Replacing conversationLoader also changes the loader that SmsListScrollListener
				// pages with.
				smsList.conversationLoader = new SmsQueryHandler(
						smsList.getContentResolver(),new SmsListObserverLoadListener(this));
				smsList.conversationLoader.clearResults();
				smsList.conversationLoader.queryThreads();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onChange(selfChange);
		}
	}

}
