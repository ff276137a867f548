/*
 * Opens a row's conversation through SmsListAdapter.openThread when its detail button is tapped.
 */
package com.qt.view.activity;

import android.view.View;

import com.qt.model.MessageInfo;

final class ItemDetailClickListener implements View.OnClickListener {

    final SmsListAdapter adapter;
    private final MessageInfo item;

    ItemDetailClickListener(SmsListAdapter adapter, MessageInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Blocks further clicks on this button. getView builds a fresh enabled button whenever the
        // row is redrawn.
        v.setEnabled(false);
        adapter.openThread(item);
    }
}
