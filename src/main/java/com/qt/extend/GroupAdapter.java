/*
 * Binds ExtendMain's group list, showing each GroupItem's title in a row.
 */
package com.qt.extend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qt.R;

import java.util.Vector;

/**
 * 扩展通讯录分组列表适配器。
 */
final class GroupAdapter extends BaseAdapter {
	private Vector items;
	final ExtendMain main;

	GroupAdapter(ExtendMain main) {
		this.main = main;
	}

	final void setItems(Vector items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		// setItems must be called before the list asks for its count. Every element must be a
		// GroupItem, because getView casts to it.
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.elementAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. The title is set on every bind, so a reused row never
		// keeps the previous group's name.
		if (convertView == null)
			convertView = LayoutInflater.from(main).inflate(R.layout.grouplist, null);
		((TextView) convertView.findViewById(R.id.groupName)).setText(((GroupItem) items.elementAt(position)).getTitle());
		return convertView;
	}
}
