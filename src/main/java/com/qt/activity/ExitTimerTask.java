/*
 * Timer callback that clears the first back press and flags itself as run, so onKeyDown builds a
 * fresh task.
 */
package com.qt.activity;

import java.util.TimerTask;

/**
 * 两秒后重置返回键的退出状态
 */
final class ExitTimerTask extends TimerTask {

	final MiSMSActivity activity;

	ExitTimerTask(MiSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MiSMSActivity.exitPressed = false;
		MiSMSActivity.exitTimerExpired = true;
	}

}
