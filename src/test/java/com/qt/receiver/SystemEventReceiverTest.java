/*
 * Sends the time-tick broadcast to the app's receiver and checks that it starts SmsSendService
 * only while AppConfig.sendQueue holds work.
 */
package com.qt.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.qt.application.AppConfig;
import com.qt.model.AccountInfo;
import com.qt.service.SmsSendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemEventReceiverTest {

	// ThisApp's time tick restarts the sender only while sends are queued
	@Test
	public void timeTickResumesQueuedSends() {
		Application app = RuntimeEnvironment.getApplication();
		// The queue is static and shared across tests, so it is emptied first and again in the
		// finally block.
		AppConfig.sendQueue.clear();
		// Clearing the recorded services means the null check below sees only what this broadcast
		// starts.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// Broadcasts are delivered on the main looper, so it is idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());

		AppConfig.sendQueue.add(new AccountInfo("t1", "13800000001", "张伟", "", "你好", "0", "", "0"));
		try {
			app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(SmsSendService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		} finally {
			AppConfig.sendQueue.clear();
		}
	}
}
