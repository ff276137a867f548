package com.qt.view.activity;

import android.view.MotionEvent;
import android.view.View;

final class ItemTouchListener implements View.OnTouchListener {
	final SmsSendPreListAdapter adapter;
	private final int position;
	
	ItemTouchListener(SmsSendPreListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * Records the row being edited, since MessageEditWatcher reads sendIndex; returns false so the
	 * EditText still gets the touch.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		this.adapter.activity.sendIndex = position;
		return false;
	}
}
