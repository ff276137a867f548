/*
 * Drains AppConfig.sendQueue one AccountInfo at a time on the IntentService worker thread. Each
 * item is sent through SmsManager, and its sendSMSHis row is then marked handled with the result
 * and time. Two counters are updated: a success-only count in smsSendNumStatistics and sendCount
 * in MiSMS. The loop waits while enqueuing is set and ends when it finds the queue empty.
 */
package com.qt.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.telephony.SmsManager;

import com.qt.application.AppConfig;
import com.qt.db.DatabaseManager;
import com.qt.model.AccountInfo;
import com.qt.util.AppUtils;
import com.qt.util.CommonUtils;

import java.util.ArrayList;

/**
 * 后台发送服务：逐条取出发送队列 AppConfig.sendQueue 中的短信发送，更新发送记录和发送计数，队列取空后结束
 */
public class SmsSendService extends IntentService {

	public SmsSendService() {
		super("SmsSendService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SmsManager smsManager = SmsManager.getDefault();
		SharedPreferences statistics = getSharedPreferences("smsSendNumStatistics", MODE_PRIVATE);
		while (true) {
			// 入队和保存发送记录期间 enqueuing 为true，等其完成
			while (AppConfig.enqueuing) {
				SystemClock.sleep(100);
			}
			AccountInfo item;
			// The check and removal happen under the queue's own lock, so another thread locking
			// the same list never sees a half-done removal.
			synchronized (AppConfig.sendQueue) {
				if (AppConfig.sendQueue.isEmpty()) {
					break;
				}
				item = (AccountInfo) AppConfig.sendQueue.remove(0);
			}
			// isSent starts as "1" and becomes "0" only when sending throws.
			String isSent = "1";
			try {
				// 长短信拆分为多条发送
				ArrayList<String> parts = smsManager.divideMessage(item.getAddress());
				if (parts.size() > 1) {
					smsManager.sendMultipartTextMessage(item.getNickname(), null, parts, null, null);
				} else {
					smsManager.sendTextMessage(item.getNickname(), null, item.getAddress(), null, null);
				}
				// This counter only grows after a send call returns without throwing.
				statistics.edit().putInt("smsSendNumStatistics",
						statistics.getInt("smsSendNumStatistics", 0) + 1).commit();
			} catch (Exception e) {
				e.printStackTrace();
				isSent = "0";
			}
			DatabaseManager dbManager = new DatabaseManager(this);
			// The row is matched by getUid, the same _id that saveSendHistory inserted. isHandle
			// becomes "1" whether or not the send succeeded.
			dbManager.update("sendSMSHis", new String[] { "isHandle", "isSent", "SendTime" },
					new String[] { "1", isSent, CommonUtils.formatNow("yyyy-MM-dd HH:mm:ss") }, "_id=?",
					new String[] { item.getUid() });
			dbManager.close();
			// sendCount grows for failed items too, so together with sendTotal it tracks items
			// processed, not items delivered.
			getSharedPreferences("MiSMS", MODE_PRIVATE).edit().putInt("sendCount", AppUtils.getSendCount(this) + 1).commit();
		}
	}
}
