/*
 * Lists the prefix or suffix words of a salutation as plain padded text rows, one per item, using
 * each item's toString.
 */
package com.qt.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The words used before as prefix or suffix of a salutation, one row each.
 */
public final class NickNameAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public NickNameAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(ArrayList items) {
		// Only the reference is replaced; the list redraws when notifyDataSetChanged is called.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as a TextView, so this adapter's rows must all be TextViews.
		// The padding and text are set again on every call.
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		view.setPadding(10, 10, 10, 10);
		view.setText(items.get(position).toString());
		return view;
	}
}
