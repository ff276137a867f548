/*
 * Posts one message carrying isZoomed=true to the activity's handler from a background thread,
 * then ends.
 */
package com.qt.view.activity;

import android.os.Bundle;
import android.os.Message;

/**
 * Started when a pinch ends. It tells ZoomStateHandler "isZoomed", so the click that ends the
 * pinch is swallowed once.
 */
final class DelayedZoomThread extends Thread {
	final PinchZoomListener listener;

	DelayedZoomThread(PinchZoomListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isZoomed", true);
		msg.setData(bundle);
		// sendMessage only queues the message, and handleMessage then runs on the handler's looper
		// thread, not on this thread.
		listener.activity.handler.sendMessage(msg);
	}
}
