/*
 * Live search. Every text change copies the full text of the search box into filterText and
 * reloads the contacts, so each keystroke causes one reload. The before and after callbacks do
 * nothing.
 */
package com.qt.contact.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 过滤文本修改监听。
 */
final class ContactsSearchWatcher implements TextWatcher {
    final ContactsActivity activity;

    /**
     * 构造。
     * @param activity
     */
    ContactsSearchWatcher(ContactsActivity activity) {
        this.activity = activity;
    }

    /**
     * 文本改变之后。
     */
    @Override
    public final void afterTextChanged(Editable title) {
        // do nothing
    }

    /**
     * 文本改变之前。
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    /**
     * 文本已经改变。
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.filterText = activity.searchBox.getText().toString();
        activity.reloadContacts();
    }
}
