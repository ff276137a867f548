/*
 * Reads and writes string settings in one private shared-preferences file named MiSMS, so every
 * caller shares one key space.
 */
package com.qt.util;

import android.content.Context;

/**
 * 应用设置读写，统一保存在 MiSMS 配置文件中
 */
public final class PrefsUtils {

	/**
	 * 读取设置，未设置时返回""
	 */
	public static String readPref(Context context, String key) {
		return context.getSharedPreferences("MiSMS", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void writePref(Context context, String key, String value) {
		// commit writes synchronously before returning, so a read made right after this call sees
		// the new value.
		context.getSharedPreferences("MiSMS", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
