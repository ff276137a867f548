package com.qt.view.activity;

import android.view.ContextMenu;
import android.view.View;

final class SmsListContextMenuListener implements View.OnCreateContextMenuListener {

    final SmsList smsList;

    SmsListContextMenuListener(SmsList smsList) {
        this.smsList = smsList;
    }

    // On the message item, pressing Menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // Shares the one-shot resumed flag with item clicks; while it is set, the menu
        // gets no items.
        if (smsList.resumed) {
            smsList.resumed = false;
            return;
        }
        // Display MsgList to create a menu and delete options
        menu.setHeaderTitle("信息选项");
        // Group 0, id 0 is the only entry, and the menu selection code must match this id.
        menu.add(0, 0, 0, "删除本会话");
    }
}
