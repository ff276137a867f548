/*
 * Groups the views of one conversation row. SmsListAdapter.getView fills a new holder for every
 * row it builds.
 */
package com.qt.view.activity;

import android.widget.CheckBox;
import android.widget.TextView;

final class ListItemHolder {
    TextView address;
    TextView detailButton;
    TextView count;
    TextView content;
    TextView date;
    TextView readState;
    CheckBox checkBox;
}
