/*
 * Checks three kinds of updates: the app itself, an installed skin package and a server-side list
 * of message templates, each by comparing a local version number with lastVersionCode from a JSON
 * endpoint. Each public check entry point starts a worker thread. The software and skin workers
 * post a Bundle to updateHandler or skinHandler, which show dialogs on the creating thread, while
 * the message worker writes straight to the database. Results needed by dialogs and listeners
 * travel through static fields, so they hold whatever the most recent check wrote. Automatic
 * software and message checks run at most once per calendar day, tracked in SharedPreferences.
 */
package com.qt.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.qt.db.DatabaseManager;

public final class UpdateChecker {

	Context context;
	/**
	 * Set by checkSoftwareUpdateManual, then dismissed and cleared by UpdateHandler when the
	 * result arrives.
	 */
	ProgressDialog progressDialog;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	/**
	 * Release-notes text from the last software or skin check; the two checks share it, so a later
	 * check overwrites it.
	 */
	static String versionFeature ="";
	/**
	 * Latest server message version seen by checkMessageVersion; MessageUpdateThread persists it
	 * only after the new list is stored.
	 */
	static String messageVersion ="";
	/**
	 * skinName and skinNum are filled by checkSkinVersion and read by SkinHandler and
	 * SkinConfirmListener.
	 */
	static String skinName ="";
	static String skinNum ="";
	
	public UpdateChecker(Context context) {
		progressDialog = null;
		prefs = null;
		editor = null;
		this.context = context;
	}

	/**
	 * Both handlers bind to the looper of the thread that constructs UpdateChecker, so it must be
	 * created on a thread with a looper, normally the UI thread.
	 */
	Handler updateHandler = new UpdateHandler(this);
	Handler skinHandler = new SkinHandler(this);

	// http请求
	// ========================
	public static List fetchMessageList() {
		// Each entry becomes a map with content, messageType and kindType strings in server order;
		// an empty "list" array yields an empty list.
		List list = new ArrayList();
		try {
			String url = "http://203.0.113.10/MiSMSWeb/message_data.jsp";
			Map params = new LinkedHashMap();
			String content = HttpRequests.postForm(url, params, "utf-8");
			// Line breaks are stripped before parsing; every response below gets the same
			// normalisation.
			content = content.replaceAll("\n", "").replaceAll("\r", "");
			JSONObject jsonObject = new JSONObject(content);
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject dataObject = jsonArray.getJSONObject(i);
				Map map = new LinkedHashMap();
				map.put("content", dataObject.getString("content"));
				map.put("messageType", dataObject.getString("messageType"));
				map.put("kindType", dataObject.getString("kindType"));
				list.add(map);
			}
		} catch (Exception e) {
			Log.i("*********", "" + e.toString());
			throw new RuntimeException("获取短信范本出错。", e);	// 不当作空列表：已下载的范本和版本号保持不变
		}
		return list;
	}

	/**
	 * 软件版本检测-手动
	 */
	public final void checkSoftwareUpdateManual() {
		// This non-cancelable spinner stays up until UpdateHandler receives the worker's message.
		progressDialog = ProgressDialog.show(context, "", "版本检测中 ...", true, false);
		Thread thread = new SoftwareManualCheckThread(this);
		thread.start();
	}

	/**
	 * 软件版本检测-自动
	 */
	public final void checkSoftwareUpdateAuto() {
		// The date is stored before the check runs, so a failed or declined check is not retried
		// until a later day.
		prefs = context.getSharedPreferences("softwareUpdateDate", Context.MODE_PRIVATE);
		String softwareUpdateDate = prefs.getString("softwareUpdateDate", "");
		String today = CommonUtils.formatNow("yyyy-MM-dd");
		// yyyy-MM-dd is fixed-width with the year first, so string order matches calendar order,
		// and compareTo < 0 means the stored day is earlier than today.
		if (softwareUpdateDate == null || "".equals(softwareUpdateDate) || softwareUpdateDate.compareTo(today) < 0) {
			editor = prefs.edit();
			editor.putString("softwareUpdateDate", today);
			editor.commit();
			// 一天只提示一次
			Thread thread = new SoftwareAutoCheckThread(this);
			thread.start();
		}
	}

	/**
	 * 皮肤版本检测
	 */
	public final void checkSkinUpdate(String skinPack) {
		// There is no progress dialog or daily limit here; the result goes to skinHandler, which
		// opens the theme screen if nothing is newer.
		Thread thread = new SkinCheckThread(this, skinPack);
		thread.start();
	}

	/**
	 * 短信范本检测
	 */
	public final void checkMessageUpdate() {
		// Same once-per-day gate as the automatic software check, kept in its own preferences file
		// so the two dates are independent.
		prefs = context.getSharedPreferences("messageUpdateDate", Context.MODE_PRIVATE);
		String messageUpdateDate = prefs.getString("messageUpdateDate", "");
		Log.i("messageUpdateDate###########", messageUpdateDate + "");
		String today = CommonUtils.formatNow("yyyy-MM-dd");
		Log.i("today###########", today + "");
		if (messageUpdateDate == null || "".equals(messageUpdateDate) || messageUpdateDate.compareTo(today) < 0) {
			editor = prefs.edit();
			editor.putString("messageUpdateDate", today);
			editor.commit();
			// 一天只提示一次
			Thread thread = new MessageUpdateThread(this);
			thread.start();
		}
	}

	/**
	 * Each row gets a new UUID as contentId and is tagged sp2, the marker clearCatalogMessages
	 * deletes by. A null list is ignored, and an insert failure stops the loop while the earlier
	 * rows stay saved.
	 */
	public final void saveMessageList(List messageList) {
		DatabaseManager dbManager = null;
		try {
			if (messageList != null) {
				dbManager = new DatabaseManager(context);
				String[] fields = { "contentId", "content", "messageType", "kindType", "messageSource" };
				Map map = new LinkedHashMap();
				for (int i = 0; i < messageList.size(); i++) {
					map = (Map) messageList.get(i);
					String[] values = { CommonUtils.generateUuid(), (String) map.get("content"),
							(String) map.get("messageType"), (String) map.get("kindType"), "sp2" };
					dbManager.insert("catalog_message", fields, values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbManager != null) {
				dbManager.close();
			}
		}
	}

	public final void clearCatalogMessages() {
		DatabaseManager dm = null;
		try {
			dm = new DatabaseManager(context);
			// Only rows tagged sp2 are removed, so templates from other sources in catalog_message
			// survive.
			dm.delete("catalog_message", "messageSource='sp2'", null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dm != null) {
				dm.close();
			}
		}
	}

	/**
	 * Reads the stored message version from dataversion, asks the server for its version and
	 * returns true only when the server's is larger.
	 */
	public final boolean checkMessageVersion() {
		DatabaseManager dbManager = null;
		String messageVersion = "";
		try {
			dbManager = new DatabaseManager(context);
			Cursor cursor = dbManager.query("dataversion", new String[] { "lastVersionCode" }, "dataTableName='message'", null, null, null);
			// If several dataversion rows match, the last one read wins.
			while (cursor.moveToNext()) {
				messageVersion = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbManager != null) {
				dbManager.close();
			}
		}
		int nowVersion = Integer.parseInt(messageVersion);
		Log.i("message nowVersion###########", nowVersion + "");
		int newVersion = nowVersion;
		try {
			String content = HttpRequests.postForm("http://203.0.113.10/MiSMSWeb/message_version.jsp", new LinkedHashMap(), "utf-8");
			content = content.replaceAll("\n", "").replaceAll("\r", "");
			JSONObject json = new JSONObject(content);
			newVersion = json.getInt("lastVersionCode");
			Log.i("message newVersion###########", newVersion + "");
		} catch (Exception e) {
			// Any network or parse failure counts as no update, because newVersion falls back to
			// the local value.
			newVersion = nowVersion;
		}
		// Written even when the versions are equal, but it reaches the database only through
		// MessageUpdateThread after this returns true.
		UpdateChecker.messageVersion = String.valueOf(newVersion);
		if (newVersion > nowVersion) {
			return true;// 有更新
		} else {
			return false;// 无更新
		}
	}

	/**
	 * Compares the installed versionCode with the server's lastVersionCode: a server value of 12
	 * against installed 11 returns true, while 11 or lower returns false.
	 */
	public final boolean checkSoftwareVersion() {
		String packageName = context.getPackageName();
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The exception is rethrown unchecked; the worker thread catches it and posts no
			// message.
			throw new RuntimeException("获取版本信息出错。", e);
		}
		int nowVersion = packageInfo.versionCode;
		Log.i("software nowVersion=============", nowVersion + "");
		int newVersion = nowVersion;
		try {
			String content = HttpRequests.postForm("http://203.0.113.10/misms/version.jsp", new LinkedHashMap(), "utf-8");
			content = content.replaceAll("\n", "").replaceAll("\r", "");
			JSONObject json = new JSONObject(content);
			newVersion = json.getInt("lastVersionCode");
			// versionFeature changes only when the response parses this far; after an earlier
			// failure it keeps its previous value.
			versionFeature = json.getString("lastVersionFeature");
			Log.i("software newVersion=============", newVersion + "");
		} catch (Exception e) {
			newVersion = nowVersion;
		}
		if (newVersion > nowVersion) {
			return true;// 有更新
		} else {
			return false;// 无更新
		}
	}

	/**
	 * Reads the skin package's installed versionCode through a context created for that package,
	 * then compares it with the version endpoint for that skin.
	 */
	public final boolean checkSkinVersion(String skinPack) {
		Context themeContext = SkinUtil.createSkinContext(context, skinPack);
		PackageInfo packageInfo = null;
		try {
			packageInfo = themeContext.getPackageManager().getPackageInfo(skinPack, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("获取版本信息出错。", e);
		}
		int nowVersion = packageInfo.versionCode;
		Log.i("skin nowVersion=============", nowVersion + "");
		int newVersion = nowVersion;
		try {
			// skinNum is set before the request, so it changes even if the request later fails; a
			// package ending in 2 selects the endpoint for skin 2.
			skinNum = skinPack.substring(skinPack.length() - 1);
			String url = "http://203.0.113.10/Screen/apk/MiSMS_Skin"+skinNum+"_Version.jsp";
			String content = HttpRequests.postForm(url, new LinkedHashMap(), "utf-8");
			content = content.replaceAll("\n", "").replaceAll("\r", "");
			JSONObject json = new JSONObject(content);
			newVersion = json.getInt("lastVersionCode");
			// skinName and versionFeature keep their previous values if the response lacks these
			// keys or fails to parse.
			skinName = json.getString("skinName");
			versionFeature = json.getString("lastVersionFeature");
			Log.i("skin newVersion=============", newVersion + "");
		} catch (Exception e) {
			newVersion = nowVersion;
		}
		if (newVersion > nowVersion) {
			return true;// 有更新
		} else {
			return false;// 无更新
		}
	}

	/**
	 * 保存dataTable最新版本
	 */
	public final void saveDataVersion(String newVersion) {
		// Writes to the dataversion row for message, the same row checkMessageVersion reads.
		DatabaseManager dbManager = null;
		try {
			dbManager = new DatabaseManager(context);
			dbManager.update("dataversion", new String[] { "lastVersionCode" }, new String[] { newVersion }, "dataTableName='message'", null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbManager != null) {
				dbManager.close();
			}
		}
	}
}
