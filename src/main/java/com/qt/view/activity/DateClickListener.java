/*
 * Opens a row's conversation through SmsListAdapter.openThread when the date is tapped.
 */
package com.qt.view.activity;

import android.view.View;

import com.qt.model.MessageInfo;

final class DateClickListener implements View.OnClickListener {
    final SmsListAdapter adapter;
    private final MessageInfo item;

    DateClickListener(SmsListAdapter adapter, MessageInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A disabled view fires no further clicks, so repeated taps cannot open the thread twice.
        v.setEnabled(false);
        adapter.openThread(item);
    }
}
