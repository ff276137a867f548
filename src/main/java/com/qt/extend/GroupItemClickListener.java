package com.qt.extend;

import android.view.View;
import android.widget.AdapterView;

import com.qt.R;

import java.util.Vector;

final class GroupItemClickListener implements
		AdapterView.OnItemClickListener {
	final ExtendMain main;
	private final Vector groups;

	GroupItemClickListener(ExtendMain paramExtendMain,
			Vector paramVector) {
		this.main = paramExtendMain;
		this.groups = paramVector;
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		if (paramAdapterView.getTag() != null) {
			((View) paramAdapterView.getTag())
					.setBackgroundDrawable(null);
		}
		paramAdapterView.setTag(paramView);
		paramView.setBackgroundResource(R.drawable.itembg1);

		GroupItem groupItem = (GroupItem) this.groups
				.elementAt(paramInt);
		//显示联系人
		this.main.showGroupContacts(groupItem);
		
		this.main.selectAllBox.setChecked(false);

	}
}
