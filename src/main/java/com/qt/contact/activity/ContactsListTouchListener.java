/*
 * While a finger drags on the contact list, shows the first character of the name at the middle
 * visible row in the overlay, and on lift schedules the overlay to hide. It always returns false,
 * so the list's own touch handling and scrolling still run.
 */
package com.qt.contact.activity;

import android.view.MotionEvent;
import android.view.View;

import com.qt.contact.model.ContactRecord;

/**
 * 触摸监听。
 */
final class ContactsListTouchListener implements View.OnTouchListener {
    final ContactsActivity activity;

    /**
     * 构造。
     * @param activity
     */
    ContactsListTouchListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            activity.overlayHandler.removeCallbacks(activity.hideOverlayTask);
            // Each lift cancels any pending hide run and schedules one 1.5 s later, so only
            // the last lift counts.
            activity.overlayHandler.postDelayed(activity.hideOverlayTask, 1500);
            break;
        case MotionEvent.ACTION_MOVE:
            // The middle row is sampled: with row 10 first and 7 rows visible, 10 + 7/2 = 13.
            int position = activity.contactList.getFirstVisiblePosition() + (activity.visibleRowCount / 2);
            if (position >= activity.contacts.size())
                break; // 列表为空(如搜索无结果)
            ContactRecord record = (ContactRecord)activity.contacts.get(position);
            final String str = record.getName().substring(0, 1);
            activity.overlayView.setText(str);
            activity.overlayView.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        return false;
    }
}
