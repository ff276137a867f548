/*
 * Confirm button for the contacts tab. When ContactCache.contactMap holds at least one entry, it
 * reports RESULT_OK through the hosting MainTabActivity and closes both the host and this tab.
 * With an empty map a click does nothing.
 */
package com.qt.contact.activity;

import android.app.Activity;
import android.view.View;

import com.qt.contact.model.ContactCache;

/**
 * 返回监听。
 */
final class ContactsConfirmClickListener implements View.OnClickListener {
    final ContactsActivity activity;

    /**
     * 构造。
     * @param activity
     */
    ContactsConfirmClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    /**
     * 事件。
     */
    @Override
    public final void onClick(View v) {
        if (ContactCache.contactMap.size() != 0) {
        	// 获取父activity 隐藏按钮的parent为MainTabActivity;
            MainTabActivity parent = (MainTabActivity)this.activity.getParent();
            parent.setResult(Activity.RESULT_OK);
            parent.finish();
            this.activity.finish();
        }
    }
}
