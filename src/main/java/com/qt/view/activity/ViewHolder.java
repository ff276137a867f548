/*
 * Caches one inbox row's five child views so InboxAdapter.getView avoids repeated lookups.
 */
package com.qt.view.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

final class ViewHolder {
	CheckBox selectBox;
	TextView nameText;
	TextView bodyText;
	TextView dateText;
	Button detailButton;
}
