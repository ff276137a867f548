/*
 * Adapter for a group's member rows, with selection held by ContactDataManager. setItems supplies
 * the Vector of ContactRecord. toggleItem and selectAll change selection through the manager and
 * redraw. getView reads each record's selected state from the manager again on every bind, so rows
 * show what the manager holds. Listeners for the checkbox and edit button are rebuilt on every
 * bind.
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

/**
 * 联系人列表适配器。
 */
final class PhoneListAdapter extends BaseAdapter {
	// List
	private Vector items;

	private Vector selectedItems = new Vector();

	// Xml
	private LayoutInflater inflater;

	// Context
	Context context = null;

	final GroupPhoneActivity activity;

	/**
	 * 构造。
	 * 
	 * @param c
	 */
	public PhoneListAdapter(GroupPhoneActivity activity, Context c) {
		this.activity = activity;
		this.context = c;
		inflater = LayoutInflater.from(c);
	}

	/**
	 * 移除或者选中联系人
	 */
	public final void toggleItem(int index) {
		// Selecting asks the manager first; if it returns false, the record stays unselected.
		// Deselecting clears the flag and tells the manager.
		ContactRecord record = (ContactRecord) items.elementAt(index);
		boolean flag = false;
		if (!record.isSelected()) {
			flag = ContactDataManager.getInstance(context).select(record);
			if (flag) {
				record.setSelected(true);
			}
		} else {
			record.setSelected(false);
			ContactDataManager.deselect(record);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 设置项。
	 * 
	 * @param items
	 */
	public final void setItems(Vector items) {
		this.items = items;
	}

	/**
	 * 全选。
	 * 
	 * @param flag
	 */
	public final void selectAll(boolean flag) {
		// When selecting, the loop stops at the first record the manager refuses. With 10 records
		// and the 7th refused, records 1 to 6 stay selected and 7 to 10 are untouched. Clearing
		// walks every record.
		int count = this.getCount();

		for (int i = 0; i < count; i++) {
			ContactRecord record = (ContactRecord) items.elementAt(i);
			if (flag) {
				boolean accepted = ContactDataManager.getInstance(context).select(
						record);
				if (!accepted) {
					break;
				}
				record.setSelected(true);
			} else {
				record.setSelected(false);
				ContactDataManager.deselect(record);
			}
		}

		this.notifyDataSetChanged();
	}

	/**
	 * 获取数量。
	 */
	@Override
	public final int getCount() {
		// items must be set through setItems before the list asks for a count.
		return items.size();
	}

	/**
	 * 获取项。
	 * 
	 * @param position
	 */
	@Override
	public final Object getItem(int position) {
		return items.elementAt(position);
	}

	/**
	 * 获取项id。
	 * 
	 * @param position
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 获取视图。
	 */
	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		ContactRecord contact = ((ContactRecord) items.elementAt(position));
		// The note is copied into the address only while noteLoaded is false. The edit handler
		// clears noteLoaded so the new nickname is read on the next bind.
		if(!contact.isNoteLoaded()){
			contact.setAddress(ContactDataManager.getInstance(context).getNote(contact.getId()));
			contact.setNoteLoaded(true);
		}
		View view = convertView;
		PhoneViewHolder holder;

		// A new row is inflated and its views are cached in a holder. A recycled row reuses the
		// holder stored as its tag at the end of its previous bind.
		if (view == null) {
			view = inflater.inflate(R.layout.phonelist, null);
			holder = new PhoneViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.phoneName);
			holder.numberView = (TextView) view.findViewById(R.id.phoneNumber);
			holder.infoView = (TextView) view.findViewById(R.id.info);
			holder.checkBox = (CheckBox) view.findViewById(R.id.selectone);
			holder.editButton = (Button) view.findViewById(R.id.btn_edit_info);
		} else {
			holder = (PhoneViewHolder) view.getTag();
		}

		// Both listeners are replaced on each bind, because a recycled row may now show another
		// contact at another position.
		holder.editButton.setOnClickListener(new PhoneEditClickListener(this,contact));
		holder.checkBox.setOnClickListener(new PhoneCheckClickListener(this,position));
		// The manager's answer overrides the record's own flag, so the checkbox follows the
		// manager rather than a stale flag.
		boolean flag = ContactDataManager.isSelected(contact);
		contact.setSelected(flag);
		holder.checkBox.setChecked(contact.isSelected()); 
		holder.nameView.setText(contact.getName());
		holder.numberView.setText(contact.getSortKey());
		// The address holds the note loaded above. An empty one leaves the info line blank.
		if(!contact.getAddress().equals("")){
			holder.infoView.setText("昵称:"+contact.getAddress());
		} else {
			holder.infoView.setText("");
		}
		
		view.setTag(holder);
		
		//待处理字体大小
		activity.nameSize = activity.loadFontSize(16,R.layout.phonelist,R.id.phoneName);
		holder.nameView.setTextSize(activity.nameSize);
		activity.numberSize = activity.loadFontSize(14,R.layout.phonelist, R.id.phoneNumber);
		holder.numberView.setTextSize(activity.numberSize);
		activity.infoSize = activity.loadFontSize(16,R.layout.phonelist, R.id.info);
		holder.infoView.setTextSize(activity.infoSize);

		// 待处理字体颜色
		String skinPackage = PrefsUtils.readPref(context,"skinPackageName");
		if (skinPackage != null && !skinPackage.equals("")) {
			int mycolor1 = SkinUtil.getSkinColor(context, skinPackage,"color/mycolor1");
			holder.nameView.setTextColor(mycolor1);
			holder.numberView.setTextColor(mycolor1);
			holder.infoView.setTextColor(mycolor1);
		} else {
			holder.nameView.setTextColor(activity.getResources().getColor(R.color.mycolor1));
			holder.numberView.setTextColor(activity.getResources().getColor(R.color.mycolor1));
			holder.infoView.setTextColor(activity.getResources().getColor(R.color.mycolor1));
		}
		
		return view;
	}
}
