/*
 * Turns a press on the rightmost 50 pixels of a view into a lookup: the recipients text is parsed
 * by SmsNew.parseRecipients and, if anything is found, that list goes as PersonList to
 * ContactSecondActivity for a result under request code 2.
 */
package com.qt.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class SmsNewSearchTouchListener implements View.OnTouchListener {
	final SmsNew activity;
	
	SmsNewSearchTouchListener(SmsNew sn) {
		this.activity = sn;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		// Every other action falls through untouched.
		case MotionEvent.ACTION_DOWN:
			// a touch near the right edge opens the matching contacts
			if (event.getX() >= view.getWidth() - 50) {
				// For a view 480 pixels wide, presses at x 430 or more reach here.
				String queryStr = this.activity.recipientsEdit.getText().toString().trim();
				List queryRecipients = this.activity.parseRecipients(queryStr);
				// An empty parse opens nothing.
				if (queryRecipients.size() > 0) {
					Intent intent = new Intent();
					intent.setClass(this.activity,
							ContactSecondActivity.class);
					Bundle bundle = new Bundle();
					// putParcelableArrayList needs an ArrayList, so the List from parseRecipients
					// must actually be one or the cast throws.
					bundle.putParcelableArrayList("PersonList",
							(ArrayList) queryRecipients);
					intent.putExtras(bundle);
					this.activity.startActivityForResult(intent, 2);
				}
			}
			break;
		}
		// Returning false lets the view's own touch handling run as well.
		return false;
	}
}
