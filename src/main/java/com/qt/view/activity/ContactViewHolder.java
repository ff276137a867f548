/*
 * Caches the four views of one contact row, so a recycled row is rebound from its tag without new
 * findViewById lookups.
 */
package com.qt.view.activity;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ContactViewHolder {
	public TextView txName;
	public TextView txPhone;
	public TextView txNickName;
	public CheckBox checkBox;

	final ContactSecondActivity activity;

	public ContactViewHolder(ContactSecondActivity activity) {
		this.activity = activity;
	}
}
