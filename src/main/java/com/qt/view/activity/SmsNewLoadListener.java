package com.qt.view.activity;

import java.util.List;

final class SmsNewLoadListener implements ListResultCallback {

	final SmsNew smsNew;

	SmsNewLoadListener(SmsNew sn) {
		this.smsNew = sn;
	}

	@Override
	public void onResult(List msgList_) {
		// Replaces the list adapter's contents with the loaded list.
		smsNew.listAdapter.setList(msgList_);
		smsNew.listAdapter.notifyDataSetChanged();

	}
}
