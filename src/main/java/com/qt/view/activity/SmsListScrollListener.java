package com.qt.view.activity;

import android.widget.AbsListView;

final class SmsListScrollListener implements AbsListView.OnScrollListener {

    final SmsList smsList;

    SmsListScrollListener(SmsList smsList) {
        this.smsList = smsList;
    }

    /**
     * Stores the first visible position and the visible row count in the list activity.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        smsList.firstVisiblePosition = firstVisibleItem;
        smsList.visibleCount = visibleItemCount;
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
