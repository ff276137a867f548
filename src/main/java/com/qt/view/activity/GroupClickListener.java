/*
 * Lets OutboxQunfaActivity's batch rows expand and collapse as usual, except that the first group
 * click after a font-size change is swallowed.
 */
package com.qt.view.activity;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final OutboxQunfaActivity activity;

	GroupClickListener(OutboxQunfaActivity activity) {
		this.activity = activity;
	}

	// 刚调整过字体大小时忽略此次点击，否则展开或收起
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (activity.resumed) {
			activity.resumed = false;
			return true;
		}
		// false leaves the list's default expand-or-collapse behavior in place.
		return false;
	}
}
