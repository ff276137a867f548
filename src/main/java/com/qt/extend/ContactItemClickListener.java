/*
 * Toggles one contact's selection when its row in the contact list is tapped, keeping the record's
 * flag, ContactDataManager and ContactGroupStore.selectedKeys in step, then redraws the list.
 */
package com.qt.extend;

import android.view.View;
import android.widget.AdapterView;

import com.qt.contact.data.ContactDataManager;
import com.qt.contact.model.ContactRecord;

import java.util.Vector;

final class ContactItemClickListener implements
		AdapterView.OnItemClickListener {
	final ExtendMain main;
	private final Vector contacts;

	ContactItemClickListener(ExtendMain main,
			Vector contacts) {
		this.main = main;
		this.contacts = contacts;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// A set resumed flag swallows this one click and is cleared, so the next tap acts
		// normally.
		if (this.main.resumed) {
			this.main.resumed = false;
			return;
		}
		// position indexes the same Vector that was handed to the adapter, so rows and records
		// line up.
		ContactRecord contactRecord = (ContactRecord) this.contacts
				.get(position);


        if(!contactRecord.isSelected()){
        	// The record is marked and its key stored only when the manager accepts it; a refused
        	// select leaves everything unchanged.
        	boolean selected = ContactDataManager
					.of(main.context).select(contactRecord);

			if (selected) {
				contactRecord.setSelected(true);
				//添加临时记录组
				ContactGroupStore.selectedKeys.add(contactRecord.getSortKey());
			}
		}else{
			contactRecord.setSelected(false);
		    //删除临时记录组
    	    ContactDataManager.of(main.context);
    	    ContactDataManager.deselect(contactRecord);
    	    ContactGroupStore.selectedKeys.remove(contactRecord.getSortKey());
    	    
    	    
		}
		this.main.contactAdapter.notifyDataSetChanged();

	}
}
