package com.qt.view.activity;

import android.widget.AbsListView;

final class SmsListScrollListener implements AbsListView.OnScrollListener {

    final SmsList smsList;

    SmsListScrollListener(SmsList smsList) {
        this.smsList = smsList;
    }

    /**
     * Stores the first visible position and the visible row count in the two font-size fields,
     * which other code reads under those names.
     */
    @Override
    public void onScroll(AbsListView view, int _displayPos, int _visibleCount, int _totalCount) {
        smsList.pendingFontSize = _displayPos;
        smsList.savedFontSize = _visibleCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            // At the last row, more threads are queried only when the count is a multiple of 30
            // (the last page was full). For example, 60 rows queries and 45 rows does not.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (view.getCount() % 30 == 0) {
                    smsList.conversationLoader.queryThreads();
                }
                smsList.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
