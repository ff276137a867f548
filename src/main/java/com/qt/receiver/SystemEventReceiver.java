/*
 * Checks the shared send queue on every broadcast. When anything is waiting, it asks AppUtils to
 * start SmsSendService unless that service is already running.
 */
package com.qt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qt.application.AppConfig;
import com.qt.util.AppUtils;

/**
 * 每分钟的 ACTION_TIME_TICK：发送队列不为空时重启后台发送服务，使排队的短信继续发送
 */
public class SystemEventReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!AppConfig.sendQueue.isEmpty()) {
			AppUtils.restartStoppedServices(context);
		}
	}
}
