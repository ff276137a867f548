/*
 * Watches touches on PushPreview's recipient field. When a press lands in the rightmost 50 pixels,
 * it opens ContactSecondActivity with the current recipients; all other touches pass through
 * untouched.
 */
package com.qt.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * PushPreview's twin of SmsNewSearchTouchListener: a touch on the list mark at the right edge
 * opens the recipients in ContactSecondActivity, answering under request code 2.
 */
final class PushPreviewTouchListener implements View.OnTouchListener {
	final PushPreview activity;

	PushPreviewTouchListener(PushPreview activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// Only the initial press counts: on a field 480 pixels wide, any ACTION_DOWN at x of 430
		// or more triggers.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getX() >= view.getWidth() - 50) {
			List recipients = this.activity.getRecipients();
			// An empty recipient list opens nothing.
			if (recipients.size() > 0) {
				Intent intent = new Intent();
				intent.setClass(this.activity, ContactSecondActivity.class);
				Bundle bundle = new Bundle();
				// The cast requires getRecipients to return an ArrayList of Parcelable records.
				bundle.putParcelableArrayList("PersonList", (ArrayList) recipients);
				intent.putExtras(bundle);
				this.activity.startActivityForResult(intent, 2);
			}
		}
		// false leaves the event unconsumed, so the field still gets focus and places the cursor.
		return false;
	}
}
