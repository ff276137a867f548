/*
 * On each tab change, walks every child of the tab widget. The current tab gets the top_selected
 * background, taken from the skin package when one is set and from app resources otherwise, and
 * every other tab has its background cleared.
 */
package com.qt.view.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TabHost;

import com.qt.R;
import com.qt.util.SkinUtil;

final class ThemeTabChangeListener implements TabHost.OnTabChangeListener {
	final ThemeTabActivity activity;

	ThemeTabChangeListener(ThemeTabActivity themeTabActivity, TabHost host) {
		activity= themeTabActivity;
		tabHost=host;
	}

	@Override
	public final void onTabChanged(String tabId) {
		// Children are visited in tab order, so index i matches tab i of the host.
		for (int i = 0; i < activity.getTabWidget().getChildCount(); i++) {
			View tabView = activity.getTabWidget().getChildAt(i);
			// The current tab is found by index through the TabHost passed in, not by tabId.
			if (tabHost.getCurrentTab() == i) {
				if (activity.skinPackageName != null
						&& !activity.skinPackageName.equals("")) {
					Drawable tabSelectdBg = SkinUtil.getSkinDrawable(
							activity.context, activity.skinPackageName,
							"drawable/top_selected");
					tabView.setBackgroundDrawable(tabSelectdBg);
				} else {
					tabView.setBackgroundResource(R.drawable.top_selected);
				}
			} else {
				// A null background means that only one tab looks selected at a time.
				tabView.setBackgroundDrawable(null);
			}
		}
	}

	private final TabHost tabHost;


}
