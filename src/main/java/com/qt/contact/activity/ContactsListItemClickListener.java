package com.qt.contact.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 普通点击监听。
 */
final class ContactsListItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsActivity activity;

    /**
     * 构造。
     * @param activity
     */
    ContactsListItemClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A set resumed flag swallows one click and resets. Otherwise the tapped row's selection
        // toggles.
        if (activity.resumed) {
            activity.resumed = false;
        } else {
            activity.adapter.toggleItem(position);
        }
    }
}
