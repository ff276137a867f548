/*
 * Binds ExtendMain's contact list, one row per ContactRecord, showing name, number and a checkbox.
 * The contacts come in through setContacts and are used as given. Each bind re-reads the record's
 * selection from ContactDataManager's shared map and reloads the font sizes through ExtendMain.
 */
package com.qt.extend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qt.R;
import com.qt.contact.data.ContactDataManager;
import com.qt.contact.model.ContactRecord;

import java.util.Vector;

/**
 * 扩展通讯录联系人列表适配器，选中状态以ContactDataManager为准。
 */
final class ExtendPhoneAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final ExtendMain main;
	private Vector contacts;

	ExtendPhoneAdapter(ExtendMain main, Context context) {
		this.main = main;
		this.inflater = LayoutInflater.from(context);
	}

	final void setContacts(Vector contacts) {
		this.contacts = contacts;
	}

	@Override
	public final int getCount() {
		// setContacts must be called before the list asks for its count, because the Vector is
		// read directly.
		return contacts.size();
	}

	@Override
	public final Object getItem(int position) {
		return contacts.elementAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position serves as the id, so ids are not stable if the Vector changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PhoneViewHolder holder;
		ContactRecord record = (ContactRecord) contacts.elementAt(position);
		// Only a new row is inflated and its child views cached in a holder. Recycled rows reuse
		// the holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.extendphonelist, null);
			holder = new PhoneViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.phoneName);
			holder.numberView = (TextView) convertView.findViewById(R.id.phoneNumber);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.selectone);
			convertView.setTag(holder);
		} else {
			holder = (PhoneViewHolder) convertView.getTag();
		}
		// Selection comes from the static map on every bind and is copied onto the record. A row
		// therefore shows selections made on other screens.
		record.setSelected(ContactDataManager.isSelected(record));
		holder.checkBox.setChecked(record.isSelected());
		holder.nameView.setText(record.getName());
		holder.numberView.setText(record.getSortKey());
		// Both sizes are fetched again for every row and also written to ExtendMain's fields, so
		// the last bound row decides what those fields hold.
		main.nameFontSize = main.loadFontSize(16, R.layout.extendphonelist, R.id.phoneName);
		holder.nameView.setTextSize(main.nameFontSize);
		main.numberFontSize = main.loadFontSize(16, R.layout.extendphonelist, R.id.phoneNumber);
		holder.numberView.setTextSize(main.numberFontSize);
		return convertView;
	}
}
