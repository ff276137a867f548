/*
 * Keeps a row's selection in step with its check box. On each click the key is stored as "true" or
 * "false" in itemsByThread, and the item gets the same flag through setEnabled.
 */
package com.qt.view.activity;

import android.view.View;
import android.widget.CheckBox;

import com.qt.model.MessageInfo;

/**
 * Tracks the checked state of a conversation row
 */
final class CheckBoxClickListener implements View.OnClickListener {

    final SmsListAdapter adapter;
    private final MessageInfo item;
    private final String address;

    CheckBoxClickListener(SmsListAdapter adapter, String address, MessageInfo item) {
        this.adapter = adapter;
        this.address = address;
        this.item = item;
    }

    // Select / Unselect
    @Override
    public void onClick(View v) {
        // The check box has already toggled when onClick runs, so isChecked returns the new state.
        if (!((CheckBox) v).isChecked()) {
            adapter.smsList.itemsByThread.put(address, "false");
            item.setEnabled(false);
        } else {
            adapter.smsList.itemsByThread.put(address, "true");
            item.setEnabled(true);
        }
    }

}
