/*
 * Applies the select-all box to every row of contactAdapter, then redraws the list. Checking
 * selects each record through ContactDataManager and adds its key. Unchecking clears each record's
 * flag and removes its key.
 */
package com.qt.extend;

import android.view.View;
import android.widget.CheckBox;

import com.qt.contact.data.ContactDataManager;
import com.qt.contact.model.ContactRecord;

final class SelectAllListener implements View.OnClickListener {
    final ExtendMain main;

    SelectAllListener(ExtendMain paramExtendMain) {
        main = paramExtendMain;
    }

    @Override
    public final void onClick(View paramView) {

        CheckBox checkBox = (CheckBox) paramView;
        for (int i = 0; i < main.contactAdapter.getCount(); i++)
        {
            // The box's state is read after the click has already toggled it.
            if (checkBox.isChecked()) {

                ContactRecord contactRecord = (ContactRecord) main.contactAdapter.getItem(i);
                // The first refused select stops the loop, so rows after it stay unselected while
                // earlier ones remain selected.
                if (!ContactDataManager.of(main.context).select(contactRecord))
                {
                    break;
                }
                // The key and the flag are set only after the manager has accepted the record.
                ContactGroupStore.selectedKeys.add(contactRecord.getSortKey());
                contactRecord.setSelected(true);

            }else{

                ContactRecord contactRecord = (ContactRecord) main.contactAdapter.getItem(i);
                contactRecord.setSelected(false);
                //删除临时记录组
                ContactGroupStore.selectedKeys.remove(contactRecord.getSortKey());
                ContactDataManager.of(main.context);
                ContactDataManager.deselect(contactRecord);

            }
        }
        main.contactAdapter.notifyDataSetChanged();
    }
}
