/*
 * Hands the loaded conversations to the adapter and redraws. Unlike the observer's reload
 * callback, this one also hides the progress bar.
 */
package com.qt.view.activity;

import android.view.View;

import java.util.List;

// Fills the list once the conversations are loaded
final class SmsListLoadListener implements ListResultCallback {

    final SmsList smsList;

    SmsListLoadListener(SmsList smsList) {
        this.smsList = smsList;
    }

    @Override
    public void onResult(List smsList_) {
        smsList.adapter.setList(smsList_);
        smsList.adapter.notifyDataSetChanged();
        smsList.progressBar.setVisibility(View.GONE);
    }
}
