/*
 * Caches the three text views, the checkbox and the edit button of a member row between binds.
 */
package com.qt.contact.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 联系条项视图管理器。
 */
final class PhoneViewHolder {
	TextView nameView;

	TextView numberView;

	TextView infoView;

	CheckBox checkBox;

	Button editButton;
}
