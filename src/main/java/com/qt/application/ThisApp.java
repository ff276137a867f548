/*
 * On process start, registers a receiver for the once-a-minute time-tick broadcast and then
 * installs the crash handler, giving it the application context so the handler's context lives as
 * long as the process.
 */
package com.qt.application;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.qt.crash.CrashHandler;
import com.qt.receiver.SystemEventReceiver;

public class ThisApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("Application==============", "Application onCreate");
		IntentFilter sysfilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		registerReceiver(new SystemEventReceiver(), sysfilter);
		// 崩溃拦截
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

	}

}
