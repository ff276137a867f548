package com.qt.view.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 自定义的布局view
 * 
 */
final class ThemeViewHolder {
	// reference to owner
	final LocalThemeActivity activity;

	// instance fields
	TextView titleText, packageText;
	/**
	 * View references for one theme grid row. The constructor sets only the owner, so the view
	 * fields start as null.
	 */
	ImageView previewImage, checkedImage;

	ThemeViewHolder(LocalThemeActivity activity) {
		this.activity = activity;
	}// constructor

}// end class
