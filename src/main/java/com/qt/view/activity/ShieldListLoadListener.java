/*
 * Receives the loaded message list for the shield screen, swaps it into the adapter as the whole
 * data set and redraws the list.
 */
package com.qt.view.activity;

import java.util.List;

/**
 * Message List loading data into the Adapter
 */
final class ShieldListLoadListener implements ListResultCallback {

	final SmsListShield shield;

	ShieldListLoadListener(SmsListShield shield) {
		this.shield = shield;
	}

	@Override
	public void onResult(List smsList_) {
		shield.adapter.setList(smsList_);
		shield.adapter.notifyDataSetChanged();
	}
}
