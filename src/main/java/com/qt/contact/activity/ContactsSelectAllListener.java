/*
 * Select-all checkbox for the contacts tab. The box's checked state after the click is passed
 * straight to the adapter's selectAll.
 */
package com.qt.contact.activity;

import android.view.View;
import android.widget.CheckBox;

/**
 * 全部(经常)联系人选择事件。
 */
final class ContactsSelectAllListener implements View.OnClickListener {
    final ContactsActivity activity;

    /**
     * 构造。
     * @param activity
     */
    ContactsSelectAllListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CheckBox box = (CheckBox)v;
        activity.adapter.selectAll(box.isChecked());
    }
}
