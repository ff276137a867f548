/*
 * Joins list elements by their string form, separated by commas without spaces.
 */
package com.qt.util;

import android.text.TextUtils;

import java.util.List;

public final class IdListUtil {

	/**
	 * 以逗号连接id，例如 ["3","7"] 得到 "3,7"
	 */
	public static String joinIds(List ids) {
		return TextUtils.join(",", ids);
	}
}
