/*
 * Backs OutboxQunfaActivity's expandable list with two parallel lists: groups holds one map per
 * batch with a "group" string, and children holds at the same index that batch's list of maps with
 * a "child" string. OutboxQunfaRefreshHandler replaces both lists, and
 * OutboxQunfaDeleteAllListener clears them in place; both call notifyDataSetChanged afterwards.
 * Group rows are built here, while child rows reuse OutboxDanfaAdapter.bindRow, so a child string
 * must follow the single-send "@gyg@" layout.
 */
package com.qt.view.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.qt.R;

import java.util.List;
import java.util.Map;

/**
 * Batches of the group-send outbox: a group row per execute time ("time#count人"), its sends as
 * children in the single-send row format.
 */
final class OutboxQunfaAdapter extends BaseExpandableListAdapter {
	final OutboxQunfaActivity activity;
	private Context context;
	/**
	 * One map per batch; the entry at index i describes the same batch as children at index i.
	 */
	List groups;
	/**
	 * A list of per-batch lists, which may be shorter than groups.
	 */
	List children;

	OutboxQunfaAdapter(OutboxQunfaActivity activity, Context context, List groups, List children) {
		this.activity = activity;
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// loadChildren may stop early, leaving later groups without children
		return groupPosition < children.size() ? ((List) children.get(groupPosition)).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Unlike getChildrenCount, this does not guard the index; the list only asks for children
		// that getChildrenCount reported.
		return ((List) children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// "time#count人" splits into its two parts, for example "t#3人" gives "t" and "3人"; a string
		// without "#" throws when the second part is read.
		String[] group = ((String) ((Map) getGroup(groupPosition)).get("group")).split("#");
		View view = LayoutInflater.from(context).inflate(R.layout.outbox_list_item_group, null);
		TextView time = (TextView) view.findViewById(R.id.executeTime);
		TextView total = (TextView) view.findViewById(R.id.sendTotal);
		time.setText(group[0]);
		total.setText(group[1]);
		time.setTextSize(activity.loadFontSize(16, R.layout.outbox_list_item_group, R.id.executeTime));
		total.setTextSize(activity.loadFontSize(16, R.layout.outbox_list_item_group, R.id.sendTotal));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return OutboxDanfaAdapter.bindRow(activity, context,
				(String) ((Map) getChild(groupPosition, childPosition)).get("child"));
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
