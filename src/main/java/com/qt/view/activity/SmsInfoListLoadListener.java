/*
 * Receives a loaded message list, adds the still-queued messages to it and makes it the list that
 * SmsInfoList and its adapter show.
 */
package com.qt.view.activity;

import java.util.List;

final class SmsInfoListLoadListener implements ListResultCallback {

	final SmsInfoList infoList;

	SmsInfoListLoadListener(SmsInfoList infoList) {
		this.infoList = infoList;
	}

	@Override
	public void onResult(List msgList_) {
		// Messages still waiting in the send queue follow the loaded ones, marked pending.
		msgList_.addAll(infoList.loadPendingSms(infoList.phoneNumber));
		// smsList and the adapter hold the same list object, so a later change to one is seen by
		// the other. When the list comes from SmsQueryHandler, it is that handler's own results
		// list, so the pending items are added to it as well.
		infoList.smsList = msgList_;
		infoList.smsAdapter.setList(msgList_);
		infoList.smsAdapter.notifyDataSetChanged();
	}
}
