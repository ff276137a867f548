/*
 * Caches the views of one contact row and is stored as the row's tag, so recycled rows skip the
 * findViewById lookups.
 */
package com.qt.contact.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

final class SimpleViewHolder {
    Button editButton;
    TextView infoText;
    TextView nameText;
    TextView numberText;
    CheckBox selectBox;
}
