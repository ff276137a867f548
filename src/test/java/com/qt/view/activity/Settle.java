/*
 * Test helpers that wait for background work and run the background SMS sender inline. until()
 * polls by idling the main looper, because background tasks post their results there. runSender()
 * takes the service start the app requested, runs that service, and then waits until the history
 * table and the static queue both hold nothing unsent.
 */
package com.qt.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.qt.application.AppConfig;
import com.qt.db.DatabaseManager;
import com.qt.host.SmsServiceHost;
import com.qt.service.SmsSendService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test host: waits for background work, and runs the background sender the app started. */
final class Settle {

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	static void until(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds with a 25 ms sleep, about five seconds plus idle time, before it
		// fails.
		for (int i = 0; i < 200; i++) {
			// Idling comes before the check so results posted by other threads are applied first.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			// The sleep gives background threads time to finish before the next round.
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/** Starts the sender service the app asked for and waits until it has sent the whole queue. */
	static void runSender() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		SmsServiceHost.enable();
		// Waits until the app has asked for a service start, then takes that intent.
		until(() -> shadowOf(app).peekNextStartedService() != null);
		Intent started = shadowOf(app).getNextStartedService();
		// The service is built from the very intent the app sent, with flags 0 and start id 1.
		Robolectric.buildService(SmsSendService.class, started).create().startCommand(0, 1);
		until(() -> {
			// A fresh DatabaseManager is opened and closed on every poll, so each count reads what
			// the sender has committed.
			DatabaseManager db = new DatabaseManager(app);
			Cursor c = db.query("sendSMSHis", new String[] { "_id" }, "isHandle='0'", null, null, null);
			int queued = c.getCount();
			c.close();
			db.close();
			// Done only when no row is still marked isHandle='0' and the in-memory queue is empty
			// too.
			return queued == 0 && AppConfig.sendQueue.isEmpty();
		});
	}
}
