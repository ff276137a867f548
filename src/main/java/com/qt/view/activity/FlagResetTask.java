/*
 * A TimerTask that, on the Timer's thread, clears BaseActivity's static backPressedOnce flag and
 * sets exitTimerDisabled.
 */
package com.qt.view.activity;

import java.util.TimerTask;

final class FlagResetTask extends TimerTask {
	final BaseActivity activity;

	FlagResetTask(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	@Override
	public final void run() {
		BaseActivity.backPressedOnce = false;
		BaseActivity.exitTimerDisabled = true;
	}

}
