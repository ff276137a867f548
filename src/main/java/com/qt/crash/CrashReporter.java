/*
 * Shows the crash message from its own thread. Looper.prepare is needed because a Toast must be
 * shown from a thread with a looper, and loop keeps that thread alive while the toast displays.
 */
package com.qt.crash;

import android.os.Looper;
import android.widget.Toast;

/**
 * 在自己的Looper上提示用户程序已停止，CrashHandler随后等待3秒结束进程
 */
final class CrashReporter extends Thread {

	final CrashHandler handler;

	CrashReporter(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(handler.context, "很抱歉，程序出现异常，即将退出。", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
