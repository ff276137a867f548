/*
 * Puts the loaded messages into SmsNew's list adapter and redraws it.
 */
package com.qt.view.activity;

import java.util.List;

final class SmsNewLoadListener implements ListResultCallback {

	final SmsNew smsNew;

	SmsNewLoadListener(SmsNew sn) {
		this.smsNew = sn;
	}

	@Override
	public void onResult(List messages) {
		smsNew.listAdapter.setList(messages);
		smsNew.listAdapter.notifyDataSetChanged();

	}
}
