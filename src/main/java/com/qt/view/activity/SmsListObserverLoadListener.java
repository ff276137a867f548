/*
 * Result callback for reloads started by SmsListObserver. It swaps the new list into the
 * conversation adapter and redraws, leaving the progress bar as it is.
 */
package com.qt.view.activity;

import java.util.List;

final class SmsListObserverLoadListener implements ListResultCallback {

	final SmsListObserver observer;

	SmsListObserverLoadListener(SmsListObserver observer) {
		this.observer = observer;
	}

	@Override
	public void onResult(List smsList_) {
		observer.smsList.adapter.setList(smsList_);
		observer.smsList.adapter.notifyDataSetChanged();
	}

}
