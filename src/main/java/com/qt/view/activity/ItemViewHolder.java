/*
 * Groups the count, date and content-layout views of one row.
 */
package com.qt.view.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder {
    TextView countView;
    TextView dateView;
    LinearLayout contentLayout;
}
