/*
 * Flips the selection of a tapped conversation row. The new state goes into itemsByThread as
 * "true" or "false" and onto the item, and then the list is redrawn.
 */
package com.qt.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.qt.model.MessageInfo;

final class SmsItemSelectListener implements AdapterView.OnItemClickListener {

    final SmsList smsList;

    SmsItemSelectListener(SmsList smsList) {
        this.smsList = smsList;
    }

    /*
     * Toggles the selection of the clicked thread
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A set resumed flag swallows exactly one click and is then cleared.
        if (smsList.resumed) {
            smsList.resumed = false;
            return;
        }
        MessageInfo mi = (MessageInfo) smsList.adapter.getItem(position);
        // The key is address<phone>. Body "A" with remark "1" gives "A<1>", the same key getView
        // gives CheckBoxClickListener, so a row tap and a box click update one entry.
        String mapKey = mi.getBody() + "<" + mi.getRemark() + ">";
        if (!mi.getEnabled()) {
            smsList.itemsByThread.put(mapKey, "true");
        } else {
            smsList.itemsByThread.put(mapKey, "false");
        }
        // The map received the opposite of the old flag before this flip, so the two now agree.
        mi.setEnabled(!mi.getEnabled());
        smsList.adapter.notifyDataSetChanged();
    }
}
