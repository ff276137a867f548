/*
 * Replaces the default uncaught-exception handler with a singleton that, on a crash, starts a
 * CrashReporter, collects the app version and every Build field into an ordered map, and writes
 * them with the full stack-trace chain to a timestamped log on external storage. It then waits
 * three seconds and ends the process. init must run first: it stores the context used for the
 * package lookup and keeps the previous handler.
 */
package com.qt.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	Context context;

	/**
	 * Insertion order is kept so the log lists entries in the order they were put: version fields
	 * first, then Build fields.
	 */
	private Map deviceInfo = new LinkedHashMap();

	private Thread.UncaughtExceptionHandler defaultHandler;

	private static CrashHandler instance = new CrashHandler();

	/**
	 * Hyphens separate hours, minutes and seconds because the formatted value goes into a file
	 * name.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");

	private CrashHandler() {
	}

	/**
	 * Set by uncaughtException and read by saveCrashLog for the file name; both stay empty if the
	 * package lookup fails.
	 */
	private String versionName = "";
	private String versionCode = "";

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Saves the current default handler before making this instance the default for all threads.
	 */
	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable ex) {
		// isHandle becomes true exactly when ex is non-null, so the saved default handler runs
		// only for a null throwable; every non-null one ends in the sleep and process kill below.
		boolean isHandle = false;
		if (ex != null) {
			isHandle = true;
			new CrashReporter(this).start();
			Context context = this.context;
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
						PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					versionName = pi.versionName == null ? "null"
							: pi.versionName;
					// Appending "" turns the int into a String so the map holds only Strings,
					// which saveCrashLog casts back.
					versionCode = pi.versionCode + "";
					deviceInfo.put("versionName", versionName);
					deviceInfo.put("versionCode", versionCode);
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("CrashHandler", "an error occured when collect package info", e);
			}
			// field.get(null) reads static fields; a non-static field or a null value throws, and
			// the catch only logs it so the remaining fields are still collected.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					deviceInfo.put(field.getName(), field.get(null).toString());
					Log.d("CrashHandler", field.getName() + " : " + field.get(null));
				} catch (Exception e) {
					Log.e("CrashHandler", "an error occured when collect crash info", e);
				}
			}
			saveCrashLog(ex);

		}
		if (!isHandle && defaultHandler != null) {
			defaultHandler.uncaughtException(t, ex);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			// killProcess normally does not return; System.exit follows as a fallback.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * Builds key=value lines from deviceInfo, appends the traces, and writes them under a crash
	 * folder on external storage. Returns the file name even when storage is not mounted and
	 * nothing was written; returns null only if building the name or writing throws.
	 */
	private String saveCrashLog(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry entry : (Set<Map.Entry>) deviceInfo.entrySet()) {
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			// Each cause is printed again as its own block after the top-level trace.
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			String fileName = "MiSMS_" + versionName + "_crash_" + time + "_"
					+ timestamp + ".log";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory().getPath() + "/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					// The result of mkdirs is not checked; if the folder is still missing, the
					// FileOutputStream constructor throws and the outer catch logs it.
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				try {
					// getBytes uses the platform default charset.
					fos.write(sb.toString().getBytes());
				} finally {
					// Closes the stream even when write throws; that exception then reaches the
					// outer catch.
					fos.close();
				}
			}
			return fileName;
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
		}
		return null;

	}
}
