/*
 * Feeds a contacts vector, given through setContacts, into a list row by row, without the type
 * labels or section headers. Each bind loads a record's note once, takes the checked state from
 * ContactDataManager, and applies font sizes and the skin color. Selection changes go through the
 * manager first and are then followed by notifyDataSetChanged.
 */
package com.qt.contact.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qt.R;
import com.qt.contact.data.ContactDataManager;
import com.qt.contact.model.ContactRecord;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

import java.util.Vector;

final class SimpleContactsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	final ContactsLastActivity activity;
	private Vector filtered = new Vector();
	Context context;
	/**
	 * Null until setContacts runs. getCount, getView and the selection methods all read it, so it
	 * must be set before the adapter is attached.
	 */
	private Vector contacts;
	public SimpleContactsAdapter(ContactsLastActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public final void setContacts(Vector vec) {
		this.contacts = vec;
	}
	
	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		SimpleViewHolder holder;
		ContactRecord record = (ContactRecord) this.contacts.elementAt(position);

		// Loads the note into the address once per record, while isNoteLoaded is false.
		if (!record.isNoteLoaded()) {
			String info = ContactDataManager.getInstance(context).getNote(record.getId());
			record.setAddress(info);
			record.setNoteLoaded(true);
		}

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.phonelist, null);
			holder = new SimpleViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.phoneName);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.phoneNumber);
			holder.infoText = (TextView) convertView.findViewById(R.id.info);
			holder.selectBox = (CheckBox) convertView.findViewById(R.id.selectone);
			holder.editButton = (Button) convertView.findViewById(R.id.btn_edit_info);
		} else {
			holder = (SimpleViewHolder) convertView.getTag();
		}

		// Listeners are recreated on every bind because a recycled view may now show another
		// record and position.
		holder.editButton.setOnClickListener(new CallLogEditClickListener(this, record));
		holder.selectBox.setOnClickListener(new ContactPositionClickListener(this, position));        

		// The manager's state replaces the record's flag before the box is checked, so the box
		// matches ContactDataManager.
		boolean isSelected = ContactDataManager.isSelected(record);
		record.setSelected(isSelected);
		holder.selectBox.setChecked(record.isSelected());

		holder.nameText.setText(record.getName());
		holder.numberText.setText(record.getSortKey());

		// An empty note clears the text so that a recycled row does not keep the previous
		// contact's note.
		if (!record.getAddress().equals("")) {
			holder.infoText.setText("昵称:" + record.getAddress());
		} else {
			holder.infoText.setText("");
		}
		convertView.setTag(holder);


		// Sizes come from the activity on each bind and are stored back on its fields. The first
		// argument is 14 for the number and 16 for the name and info.
		activity.nameSize = activity.loadFontSize(16,
				R.layout.phonelist, R.id.phoneName);
		holder.nameText.setTextSize(activity.nameSize);

		activity.numberSize = activity.loadFontSize(14,
				R.layout.phonelist, R.id.phoneNumber);
		holder.numberText.setTextSize(activity.numberSize);

		activity.infoSize = activity.loadFontSize(16, R.layout.phonelist, R.id.info);
		holder.infoText.setTextSize(activity.infoSize);

		// A non-empty skinPackageName preference takes mycolor1 from that skin package; otherwise
		// the app's own mycolor1 colors all three texts.
		String skinPkgName = PrefsUtils.readPref(context, "skinPackageName");
		if (skinPkgName != null && !skinPkgName.equals("")) {
			int color = SkinUtil.getSkinColor(context, skinPkgName, "color/mycolor1");
			holder.nameText.setTextColor(color);
			holder.numberText.setTextColor(color);
			holder.infoText.setTextColor(color);
		} else {
			holder.nameText.setTextColor(activity.getResources().getColor(R.color.mycolor1));
			holder.numberText.setTextColor(activity.getResources().getColor(R.color.mycolor1));
			holder.infoText.setTextColor(activity.getResources().getColor(R.color.mycolor1));
		}

		return convertView;	
	}
	
	public final void toggleItem(int position) {
		// Selecting takes effect only if ContactDataManager.select returns true; otherwise the box
		// stays unchecked.
		ContactRecord contact = (ContactRecord) contacts.elementAt(position);
		if (!contact.isSelected()) {
			if (ContactDataManager.getInstance(context).select(contact)) {
				contact.setSelected(true);
			}
		} else {
			contact.setSelected(false);
			ContactDataManager.getInstance(context).deselect(contact);
		}
		this.notifyDataSetChanged();
	}

	public final void selectRange(int sIndex, int eIndex) {
		// eIndex is exclusive, and every index in the range must exist in the vector. The next
		// bind replaces each flag with ContactDataManager.isSelected.
		for (int i = sIndex; i < eIndex; i++) {
			ContactRecord contact = (ContactRecord) this.contacts.elementAt(i);
			contact.setSelected(true);
			ContactDataManager.getInstance(context).select(contact);
		}
		this.notifyDataSetChanged();
	}

	public final void selectAll(boolean isSelect) {
		// Selecting stops at the first contact the manager refuses, leaving later rows unchanged.
		// Deselecting clears every row.
		for (int i = 0; i < getCount(); i++) {
			ContactRecord contact = (ContactRecord) this.contacts.elementAt(i);
			if (isSelect) {
				if (ContactDataManager.getInstance(context).select(contact)) {
					contact.setSelected(true);
				} else {
					break;
				}
			} else {
				contact.setSelected(false);
				ContactDataManager.getInstance(context).deselect(contact);
			}
		}
		this.notifyDataSetChanged();
	}


	@Override
	public final int getCount() {
		return contacts.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.contacts.elementAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position serves as the id, so ids shift whenever the vector changes.
		return position;
	}

}
