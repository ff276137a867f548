/*
 * Holds the name view and member-count view of one group row.
 */
package com.qt.contact.activity;

import android.widget.TextView;

final class GroupViewHolder {
	TextView groupNameView;

	TextView groupCountView;
}
