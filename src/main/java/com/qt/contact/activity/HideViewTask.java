/*
 * Runnable that hides the activity's overlay view with GONE, so the view no longer takes layout
 * space.
 */
package com.qt.contact.activity;

import android.view.View;

final class HideViewTask implements Runnable {
	final ContactsActivity activity;

    HideViewTask(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.overlayView.setVisibility(View.GONE);
    }
}
