/*
 * Batch-select button that selects the rows on screen, using the first visible position and
 * visible count recorded by the scroll listener.
 */
package com.qt.contact.activity;

import android.view.View;

/**
 * 批量选择按钮事件。
 */
final class ContactsSelectRangeClickListener implements View.OnClickListener {
    final ContactsActivity activity;

    /**
     * 构造。
     * @param activity
     */
    ContactsSelectRangeClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int begin = activity.firstVisible;
        // With row 20 first and 8 rows visible, the range passed is 20 to 28.
        int end = activity.firstVisible + activity.visibleCount;
        activity.adapter.selectRange(begin, end);
    }
}
