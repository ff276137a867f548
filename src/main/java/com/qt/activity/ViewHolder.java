/*
 * Caches a grid cell's title and icon views in its tag, for reuse by MenuAdapter.
 */
package com.qt.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	public TextView titleView;
	public ImageView iconView;
	final MiSMSActivity activity;

	ViewHolder(MiSMSActivity activity) {
		this.activity = activity;
	}
}
