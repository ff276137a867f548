/*
 * Feeds the rows of ContactsActivity's contacts vector into a list, reading that vector through
 * the activity on each call. Each bind loads a contact's note, takes the checked state from
 * ContactDataManager, applies font sizes and the skin color, and shows a section header only where
 * a row's section differs from the row above. Selection changes go through ContactDataManager
 * first and are then followed by notifyDataSetChanged, so the next binds redraw from the manager's
 * state.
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

final class ContactsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	final ContactsActivity activity;
	Context context;

	public ContactsAdapter(ContactsActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Rows are inflated only when convertView is null. A recycled view brings its holder back
	 * through the tag, which is set near the end of every bind.
	 */
	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		ContactViewHolder holder;
		ContactRecord record = (ContactRecord) activity.contacts.elementAt(position);

		// The note is fetched once into the address, and the flag is set so later binds skip the
		// lookup.
		if (!record.isNoteLoaded()) {
			String info = ContactDataManager.getInstance(context).getNote(record.getId());
			record.setAddress(info);
			record.setNoteLoaded(true);
		}

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.phonelist, null);
			holder = new ContactViewHolder();
			holder.alphaText = (TextView) convertView.findViewById(R.id.alpha);
			holder.nameText = (TextView) convertView.findViewById(R.id.phoneName);
			holder.typeText = (TextView) convertView.findViewById(R.id.phonetype);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.phoneNumber);
			holder.infoText = (TextView) convertView.findViewById(R.id.info);
			holder.selectBox = (CheckBox) convertView.findViewById(R.id.selectone);
			holder.editButton = (Button) convertView.findViewById(R.id.btn_edit_info);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		// New listeners are attached on every bind because a recycled view may now show a
		// different record and position. Keeping the old listeners would act on the row that view
		// showed before.
		holder.editButton.setOnClickListener(new EditInfoClickListener(this, record));
		holder.selectBox.setOnClickListener(new CheckBoxClickListener(this, position));

		// The manager's answer overwrites the record's own flag, so the box follows
		// ContactDataManager rather than a stale field.
		boolean isSelected = ContactDataManager.isSelected(record);
		record.setSelected(isSelected);
		
		holder.selectBox.setChecked(record.isSelected());
		holder.typeText.setText(record.getTypeLabel());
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

		// Sizes are looked up through the activity on each bind and stored back on its fields. The
		// first argument is 14 for the number and 16 for the other texts.
		activity.nameSize = activity.loadFontSize(16,
				R.layout.phonelist, R.id.phoneName);
		holder.nameText.setTextSize(activity.nameSize);

		activity.numberSize = activity.loadFontSize(14,
				R.layout.phonelist, R.id.phoneNumber);
		holder.numberText.setTextSize(activity.numberSize);

		activity.infoSize = activity.loadFontSize(16, R.layout.phonelist, R.id.info);
		holder.infoText.setTextSize(activity.infoSize);

		activity.typeSize = activity.loadFontSize(16, R.layout.phonelist, R.id.phonetype);
		holder.typeText.setTextSize(activity.typeSize);
		String skinPkgName = PrefsUtils.readPref(context, "skinPackageName");
		if (skinPkgName != null && !skinPkgName.equals("")) {
			int color = SkinUtil.getSkinColor(context, skinPkgName, "color/mycolor1");
			holder.nameText.setTextColor(color);
			holder.numberText.setTextColor(color);
			holder.infoText.setTextColor(color);
			holder.typeText.setTextColor(color);
		} else {
			holder.nameText.setTextColor(activity.getResources().getColor(R.color.mycolor1));
			holder.numberText.setTextColor(activity.getResources().getColor(R.color.mycolor1));
			holder.infoText.setTextColor(activity.getResources().getColor(R.color.mycolor1));
			holder.typeText.setTextColor(activity.getResources().getColor(R.color.mycolor1));
		}

		// Example: if the row above is in section "A" and this row is also in "A", the header is
		// hidden; if this row is in "B", the header shows "B". Row 0 compares against a single
		// space.
		String name = ContactsActivity.sectionOf(((ContactRecord) activity.contacts.get(position)).getLabel());
		String preLabel = " ";
		if (position - 1 >= 0) {
			preLabel = ContactsActivity.sectionOf(((ContactRecord) activity.contacts
					.get(position - 1)).getLabel());
		}
		if (!preLabel.equals(name)) {
			holder.alphaText.setVisibility(View.VISIBLE);
			holder.alphaText.setText(name);
		} else {
			// GONE rather than INVISIBLE, so the hidden header takes no space. It must be reset
			// here because a recycled view may have shown a header before.
			holder.alphaText.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 单项点击事件
	 * @param position
	 */

	public final void toggleItem(int position) {
		// Selecting takes effect only when ContactDataManager.select returns true; otherwise the
		// box stays unchecked. Deselecting clears the flag first and then removes the contact from
		// the manager.
		ContactRecord contact = (ContactRecord) activity.contacts.elementAt(position);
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

	/**
	 * 版内选择
	 * @param sIndex
	 * @param eIndex
	 */

	public final void selectRange(int sIndex, int eIndex) {
		// eIndex is exclusive, and every index in the range must exist in the vector. The next
		// bind replaces each flag with ContactDataManager.isSelected.
		for (int i = sIndex; i < eIndex; i++) {
			ContactRecord contact = (ContactRecord) activity.contacts.elementAt(i);
			contact.setSelected(true);
			ContactDataManager.getInstance(context).select(contact);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 全选
	 * @param isSelect
	 */

	public final void selectAll(boolean isSelect) {
		// When selecting, the loop stops at the first contact the manager refuses, so later rows
		// keep their previous state. Deselecting clears every row.
		for (int i = 0; i < getCount(); i++) {
			ContactRecord contact = (ContactRecord) activity.contacts.elementAt(i);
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
		return activity.contacts.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.contacts.elementAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the vector changes.
		return position;
	}

}
