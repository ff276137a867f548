/*
 * Builds a skin package URL from the skin_num extra and hands it to AppUpdateService.download,
 * using skin_name as the notification title.
 */
package com.qt.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * 下载新版皮肤包并交给安装程序
 */
public class SkinUpdateService extends IntentService {

	public SkinUpdateService() {
		super("SkinUpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AppUpdateService.download(this, "http://203.0.113.10/Screen/apk/MiSMS_Skin"
				+ intent.getStringExtra("skin_num") + ".apk", intent.getStringExtra("skin_name"));
	}
}
