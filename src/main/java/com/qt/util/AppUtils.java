/*
 * Static helpers shared across the app: network and screen checks, send history and send progress,
 * and a watchdog for the sending service. saveSendHistory writes the rows that SmsSendService
 * later marks handled. addSmsSendTotal and the service's sendCount increments form the progress
 * pair kept in the MiSMS preferences until resetSendProgress zeroes both.
 */
package com.qt.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.qt.db.DatabaseManager;
import com.qt.model.AccountInfo;
import com.qt.service.SmsSendService;

import java.util.LinkedHashMap;

public final class AppUtils {

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that case gives false.
		return info != null && info.isConnected();
	}

	/**
	 * 屏幕分辨率，格式为"宽-高"（像素），例如"720-1280"
	 */
	public static String getScreenResolution(WindowManager windowManager) {
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels + "-" + dm.heightPixels;
	}

	/**
	 * 每个待发短信存一条发送记录（isHandle为'0'，发送后由后台发送服务置'1'），同一批次共用一个executeTime
	 */
	public static void saveSendHistory(String sendState, Context context, LinkedHashMap items) {
		// One timestamp is taken before the loop, so every row in the batch shares the same
		// executeTime.
		String executeTime = CommonUtils.formatNow("yyyy-MM-dd HH:mm:ss");
		String[] fields = { "_id", "ContactNumber", "DisplayName", "SMSBody", "executeType", "smsType",
				"executeTime", "SendTime" };
		DatabaseManager dbManager = null;
		try {
			dbManager = new DatabaseManager(context);
			// A LinkedHashMap returns its values in insertion order, so rows are written in the
			// order items were added.
			for (Object item : items.values()) {
				AccountInfo info = (AccountInfo) item;
				// The values line up with fields by position: getUid to _id, getNickname to
				// ContactNumber, getEmail to DisplayName, getAddress to SMSBody and getVersion to
				// smsType. SendTime starts equal to executeTime until SmsSendService overwrites
				// it.
				dbManager.insert("sendSMSHis", fields, new String[] { info.getUid(), info.getNickname(),
						info.getEmail(), info.getAddress(), sendState, info.getVersion(), executeTime, executeTime });
			}
		} catch (Exception e) {
			// An exception stops the rest of the batch. Rows already inserted stay, and the
			// finally block still closes the database.
			e.printStackTrace();
		} finally {
			if (dbManager != null) {
				dbManager.close();
			}
		}
	}

	// 发送进度：群发入队的总条数和已发送条数
	public static void addSmsSendTotal(Context context, int count) {
		SharedPreferences prefs = context.getSharedPreferences("MiSMS", Context.MODE_PRIVATE);
		// Each call adds to the stored total, so 50 then 30 gives 80 until resetSendProgress.
		prefs.edit().putInt("sendTotal", prefs.getInt("sendTotal", 0) + count).commit();
	}

	public static int getSendTotal(Context context) {
		return context.getSharedPreferences("MiSMS", Context.MODE_PRIVATE).getInt("sendTotal", 0);
	}

	public static int getSendCount(Context context) {
		return context.getSharedPreferences("MiSMS", Context.MODE_PRIVATE).getInt("sendCount", 0);
	}

	public static void resetSendProgress(Context context) {
		context.getSharedPreferences("MiSMS", Context.MODE_PRIVATE).edit().putInt("sendTotal", 0).putInt("sendCount", 0).commit();
	}

	/**
	 * 后台发送服务未运行时启动它
	 */
	public static void restartStoppedServices(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 100 running services are checked. A class-name match means the sender is already
		// running, and nothing is started.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(100)) {
			if (info.service.getClassName().equals(SmsSendService.class.getName())) {
				return;
			}
		}
		context.startService(new Intent(context, SmsSendService.class));
	}
}
