/*
 * Holds one search row's text and icon views, which TemplateSearchAdapter fills once and then
 * reuses through the view tag.
 */
package com.qt.view.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class TemplateSearchViewHolder {
	TextView contentView;
	TextView sourceView;
	ImageView editedIcon;
	ImageView favoriteIcon;
}
