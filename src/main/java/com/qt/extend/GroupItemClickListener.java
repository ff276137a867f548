/*
 * Handles taps in the group list: moves the highlight to the tapped row, shows that group's
 * contacts and clears the select-all box.
 */
package com.qt.extend;

import android.view.View;
import android.widget.AdapterView;

import com.qt.R;

import java.util.Vector;

final class GroupItemClickListener implements
		AdapterView.OnItemClickListener {
	final ExtendMain main;
	private final Vector groups;

	GroupItemClickListener(ExtendMain main,
			Vector groups) {
		this.main = main;
		this.groups = groups;
	}

	@Override
	public final void onItemClick(AdapterView parent,
			View view, int position, long id) {
		// The parent's tag holds the last highlighted row view, so only one row stays highlighted
		// at a time.
		if (parent.getTag() != null) {
			((View) parent.getTag())
					.setBackgroundDrawable(null);
		}
		parent.setTag(view);
		view.setBackgroundResource(R.drawable.itembg1);

		GroupItem groupItem = (GroupItem) this.groups
				.elementAt(position);
		//显示联系人
		this.main.showGroupContacts(groupItem);
		
		// Cleared because the newly shown contacts start with no select-all applied.
		this.main.selectAllBox.setChecked(false);

	}
}
