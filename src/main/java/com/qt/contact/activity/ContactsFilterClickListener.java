/*
 * Toggles whether already-sent contacts are hidden and reloads the list with the new flag. It then
 * relabels the button with the action the next press will take: "显示全部" while filtering, "过滤已发"
 * otherwise.
 */
package com.qt.contact.activity;

import android.view.View;

/**
 * 过滤已发的状态监听。
 */
final class ContactsFilterClickListener implements View.OnClickListener {
    final ContactsActivity activity;

    /**
     * 构造。
     * @param activity
     */
    ContactsFilterClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.filterSent = !activity.filterSent;
        activity.reloadContacts();
        if (activity.filterSent) {
            activity.filterButton.setText("显示全部");
        } else {
            activity.filterButton.setText("过滤已发");
        }
    }
}
