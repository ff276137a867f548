/*
 * Holds the four child views of one preview row so SmsSendPreListAdapter can reach them again
 * through the row's tag.
 */
package com.qt.view.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class SmsPreviewViewHolder {
	CheckBox checkBox;
	TextView nameView;
	ImageView imageView;
	EditText contentEdit;
}
