/*
 * List adapter for the groups tab. setItems supplies a Vector of ContactGroup, and getCount and
 * getView read it directly. Each row shows the group name, cut to the text between the first and
 * second colon when the name contains one, and the member count. Font sizes are loaded through the
 * activity, and the text colour comes from the skin package when one is configured.
 */
package com.qt.contact.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qt.R;
import com.qt.contact.model.ContactGroup;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

import java.util.Vector;

/**
 * 群组列表适配器。
 */
final class GroupListAdapter extends BaseAdapter {

	private Vector items;

	private LayoutInflater inflater;

	final GroupConActivity activity;

	/**
	 * 构造。
	 * 
	 * @param c
	 */
	public GroupListAdapter(GroupConActivity activity, Context c) {
		this.activity = activity;
		inflater = LayoutInflater.from(c);
	}

	/**
	 * 设置项。
	 * 
	 * @param items
	 */
	public final void setItems(Vector items) {
		// Must be called before the list is shown, because getCount dereferences items with no
		// null check.
		this.items = items;
	}

	/**
	 * 获取数量。
	 */
	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * 获取项。
	 */
	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the ContactGroup.
		return position;
	}

	/**
	 * 获取项id。
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 获取视图。
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = inflater.inflate(R.layout.grouplist, null);
		}
		ContactGroup group = (ContactGroup) items.elementAt(position);

		GroupViewHolder holder = new GroupViewHolder();
		holder.groupNameView = (TextView) view.findViewById(R.id.groupName);
		holder.groupCountView = (TextView) view.findViewById(R.id.groupNum);
		String groupName = group.getName();
		if (groupName.indexOf(":") != -1) {
			// "Family:Home" shows as "Home" and "a:b:c" as "b". The limit of -1 keeps trailing
			// empty parts, so "Work:" shows an empty name.
			String[] groups = groupName.split(":", -1);
			groupName = groups[1];
		}
		holder.groupNameView.setText(groupName);
		// The member count is shown in brackets.
		holder.groupCountView.setText("(" + group.getMemberCount() + ")");
		
		view.setTag(holder);
		
		// 待处理字体大小
		activity.nameSize = activity.loadFontSize(16, R.layout.grouplist, R.id.groupName);
		holder.groupNameView.setTextSize(activity.nameSize);
		activity.numberSize = activity.loadFontSize(16, R.layout.grouplist, R.id.groupNum);
		holder.groupCountView.setTextSize(activity.numberSize);
		
		// 待处理字体颜色
		String skinPackage = PrefsUtils.readPref(activity.context,"skinPackageName");
		if (skinPackage != null && !skinPackage.equals("")) {
			int mycolor1 = SkinUtil.getSkinColor(activity.context, skinPackage, "color/mycolor1");
			holder.groupNameView.setTextColor(mycolor1);
			holder.groupCountView.setTextColor(mycolor1);
		} else {
			holder.groupNameView.setTextColor(activity.getResources()
					.getColor(R.color.mycolor1));
			holder.groupCountView.setTextColor(activity.getResources()
					.getColor(R.color.mycolor1));
		}

		return view;
	}
}
