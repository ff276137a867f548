/*
 * Handles every message it receives the same way, whatever msg.what is: it copies the salutation
 * choices from AppConfig into SmsInfoList, then has SmsInfoList insert the signature mark.
 */
package com.qt.view.activity;

import android.os.Handler;
import android.os.Message;

import com.qt.application.AppConfig;

final class SmsInfoListHandler extends Handler {

	final SmsInfoList infoList;

	SmsInfoListHandler(SmsInfoList infoList) {
		this.infoList = infoList;
	}

	@Override
	public void handleMessage(Message msg) {
		// Takes the salutation choices of the dialog, then inserts the signature mark.
		infoList.nikeChoice = AppConfig.nickChoice;
		infoList.priChecked = AppConfig.nickPrimaryFlag;
		infoList.saveChecked = AppConfig.nickSaveFlag;
		// The fields are copied first, so insertSignSpan, which receives infoList, runs with the
		// new choices already in place.
		SmsInfoList.insertSignSpan(infoList);
	}
}
