package com.qt.view.activity;

import android.view.View;
import android.widget.AdapterView;

final class InboxItemClickListener implements AdapterView.OnItemClickListener {

	final InboxActivity activity;

	InboxItemClickListener(InboxActivity inboxActivity) {
		activity = inboxActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int item,
			long id) {
		// A set resumed flag swallows one tap and is reset. Otherwise the tap toggles that row's
		// selection.
		if (activity.resumed)
			activity.resumed = false;
		else
			activity.inboxAdapter.toggleItem(item);

	}

}
