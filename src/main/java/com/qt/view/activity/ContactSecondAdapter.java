/*
 * Adapts a fixed list of ContactRecord rows and keeps a parallel checkedStates list of Booleans in
 * which every row starts checked. getView reuses row views through ContactViewHolder and binds the
 * name with the address and the sort key. It then installs a fresh ContactCheckListener and
 * restores the box from checkedStates. ContactSelectConfirmListener later reads checkedStates by
 * the same indexes to decide which contacts to keep.
 */
package com.qt.view.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qt.R;
import com.qt.contact.model.ContactRecord;

import java.util.ArrayList;
import java.util.List;

public final class ContactSecondAdapter extends BaseAdapter {
	private ArrayList items;
	private Context context;
	private int count;
	final ContactSecondActivity activity;

	public ContactSecondAdapter(ContactSecondActivity activity, Context context, ArrayList contactArrayList) {
		this.activity = activity;
		this.context = context;
		items = contactArrayList;
		// The size is taken once, so later changes to the passed list are seen by neither getCount
		// nor checkedStates.
		this.count = contactArrayList.size();
		checkedStates = new ArrayList();
		// With 3 contacts, checkedStates starts as [true, true, true].
		for (int i = 0; i < count; i++) {
			checkedStates.add(Boolean.valueOf(true));
		}
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		if (convertView == null) {
			convertView = ((LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.contactsecond_listitem, null);
			holder = new ContactViewHolder(activity);
			holder.txName = (TextView) convertView.findViewById(R.id.txName);
			holder.txPhone = (TextView) convertView.findViewById(R.id.txPhone);
			holder.txNickName = (TextView) convertView.findViewById(R.id.txNikeName);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.ckSelect);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		// If the cast or a getter fails, the error is only logged, and the row keeps whatever text
		// its recycled view last showed.
		try {
			ContactRecord contactRecord = (ContactRecord) this.items.get(position);
			// A contact named A with address B shows as "A(B)".
			holder.txName.setText(contactRecord.getName() + "(" + contactRecord.getAddress() + ")");
			holder.txPhone.setText(contactRecord.getSortKey());
		} catch (Exception e) {
			Log.i("ContactSecondActivity==========", e.toString());
		}
		// The listener is replaced on each bind so that a recycled view writes to the position it
		// now shows.
		holder.checkBox.setOnClickListener(new ContactCheckListener(this,
				position));
		// setChecked does not fire an OnClickListener, so restoring the stored state here does not
		// write it back.
		holder.checkBox.setChecked(((Boolean) checkedStates.get(position))
				.booleanValue());
		return convertView;
	}

	/**
	 * Index i holds the checked state of items.get(i).
	 */
	public List checkedStates;
}
