/*
 * Holds a row's child views in the row's tag, so ExtendPhoneAdapter skips findViewById on recycled
 * rows.
 */
package com.qt.extend;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 扩展通讯录列表行的视图引用。
 */
final class PhoneViewHolder {
	TextView nameView;
	TextView numberView;
	TextView infoView;
	CheckBox checkBox;
}
