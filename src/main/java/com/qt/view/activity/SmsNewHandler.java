package com.qt.view.activity;

import android.os.Handler;
import android.os.Message;

import com.qt.application.AppConfig;

final class SmsNewHandler extends Handler {

	final SmsNew smsNew;

	SmsNewHandler(SmsNew sn) {
		this.smsNew = sn;
	}

	@Override
	public void handleMessage(Message msg) {
		// Copies the salutation choices of the dialog into the signature fields before inserting the
		// signature.
		smsNew.nikeChoice = AppConfig.nickChoice;
		smsNew.priChecked = AppConfig.nickPrimaryFlag;
		smsNew.saveChecked = AppConfig.nickSaveFlag;
		SmsNew.insertSignImage(smsNew);
	}
}
