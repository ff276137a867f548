/*
 * Receives the points text that PushPreviewLoadTask fetched and, on the handler's thread, appends
 * it to the youjf line.
 */
package com.qt.view.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.qt.R;

/**
 * Shows the fetched points after the account line in youjf; an empty answer (a failed request)
 * shows nothing.
 */
final class PointsHandler extends Handler {
	final PushPreview activity;

	PointsHandler(PushPreview activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a String; trim removes the whitespace around the reply before the empty
		// check.
		String points = ((String) msg.obj).trim();
		if (!points.equals("")) {
			((TextView) activity.findViewById(R.id.youjf)).append("，当前积分：" + points);
		}
	}
}
