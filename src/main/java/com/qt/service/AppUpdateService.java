/*
 * Downloads an install package while showing a notification, then opens it with the package
 * installer. download is static so SkinUpdateService can reuse it. The steps run in order: post
 * the progress notice, stream the file to external storage, cancel the notice and start the
 * installer. Any exception replaces the notice with a failure notice instead.
 */
package com.qt.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.qt.R;
import com.qt.util.HttpRequests;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载新版安装包到sd卡并交给安装程序
 */
public class AppUpdateService extends IntentService {

	public AppUpdateService() {
		super("AppUpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// When the intent has no titleId, the app name string is used as the notification title.
		download(this, "http://203.0.113.10/misms/MiSMS.apk",
				getString(intent.getIntExtra("titleId", R.string.app_name)));
	}

	/**
	 * 下载期间显示通知，完成后以ACTION_VIEW打开安装包
	 */
	static void download(Context context, String url, String title) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// url.hashCode() is the notification id, so the progress, cancel and failure notices for
		// one URL all share a single slot.
		nm.notify(url.hashCode(), new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(title).setContentText("正在下载...").build());
		try {
			// The file is named after the text following the URL's last '/' and saved in the
			// external storage root. FileOutputStream overwrites a file with the same name.
			File file = new File(Environment.getExternalStorageDirectory(), url.substring(url.lastIndexOf('/') + 1));
			InputStream in = new URL(HttpRequests.resolveServer(url)).openStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			// The loop copies 4096-byte chunks until read reports the end of the stream.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			nm.cancel(url.hashCode());
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// NEW_TASK is required because the installer is started from a service rather than an
			// activity.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		} catch (Exception e) {
			e.printStackTrace();
			nm.notify(url.hashCode(), new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_sys_warning)
					.setContentTitle(title).setContentText("下载失败").build());
		}
	}
}
