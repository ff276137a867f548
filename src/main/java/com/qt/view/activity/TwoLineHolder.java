/*
 * Plain holder for two TextViews, a first line and a second line, with no behavior of its own.
 */
package com.qt.view.activity;

import android.widget.TextView;

final class TwoLineHolder {
	TextView firstText;
	TextView secondText;
}
