/*
 * Background software version check started by checkSoftwareUpdateManual; the "manual" tag makes
 * UpdateHandler show a toast when the app is already current.
 */
package com.qt.util;

import android.os.Bundle;
import android.os.Message;

final class SoftwareManualCheckThread extends Thread {

	final UpdateChecker owner;

	SoftwareManualCheckThread(UpdateChecker updatechecker) {
		super();
		owner = updatechecker;
	}

	public final void run() {
		try {
			boolean has_software_update = owner.checkSoftwareVersion();
			Bundle bundle = new Bundle();
			bundle.putString("checkway", "manual");
			bundle.putBoolean("flag", has_software_update);
			bundle.putString("info", UpdateChecker.versionFeature);
			Message message = new Message();
			message.setData(bundle);
			// The handler runs on the thread that created UpdateChecker, so all dialog and toast
			// work happens there rather than here.
			owner.updateHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
