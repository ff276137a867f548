package com.qt.extend;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qt.R;

import java.util.Vector;

final class GroupItemClickListener implements
		AdapterView.OnItemClickListener {
	final ExtendMain main;
	private final Vector contacts;

	GroupItemClickListener(ExtendMain paramExtendMain,
			Vector paramVector) {
		this.main = paramExtendMain;
		this.contacts = paramVector;
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		if (((ListView) paramAdapterView).getTag() != null) {
			((View) ((ListView) paramAdapterView).getTag())
					.setBackgroundDrawable(null);
		}
		((ListView) paramAdapterView).setTag(paramView);
		paramView.setBackgroundResource(R.drawable.itembg1);

		GroupItem groupItem = (GroupItem) this.contacts
				.elementAt(paramInt);
		//显示联系人
		this.main.showGroupContacts(groupItem);
		
		this.main.selectAllBox.setChecked(false);

	}
}
