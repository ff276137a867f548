/*
 * Caches the views of one inflated contact row and is stored as the row's tag, so a recycled row
 * skips the findViewById lookups.
 */
package com.qt.contact.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

final class ContactViewHolder {
    TextView alphaText;
	Button editButton;
    TextView infoText;
    TextView nameText;
    TextView numberText;
    CheckBox selectBox;

	TextView typeText;
}
