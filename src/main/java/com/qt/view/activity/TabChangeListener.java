/*
 * Repaints the outbox tab bar when the tab changes. Every tab other than the current one loses its
 * background. The current tab gets the skin's "top_selected" drawable when a skin package is set,
 * and the built-in one otherwise.
 */
package com.qt.view.activity;

import android.view.View;
import android.widget.TabHost;

import com.qt.R;
import com.qt.util.SkinUtil;

/**
 * Gives only the current outbox tab the selected background, as ThemeTabChangeListener does.
 */
final class TabChangeListener implements TabHost.OnTabChangeListener {
	final OutboxTabActivity activity;
	private final TabHost tabHost;

	TabChangeListener(OutboxTabActivity activity, TabHost host) {
		this.activity = activity;
		tabHost = host;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Example: with three tabs and tab 1 current, tabs 0 and 2 are cleared and only tab 1 is
		// painted.
		for (int i = 0; i < activity.getTabWidget().getChildCount(); i++) {
			View tabView = activity.getTabWidget().getChildAt(i);
			if (tabHost.getCurrentTab() != i) {
				tabView.setBackgroundDrawable(null);
			} else if (activity.skinPackageName != null && !activity.skinPackageName.equals("")) {
				tabView.setBackgroundDrawable(SkinUtil.getSkinDrawable(activity.context,
						activity.skinPackageName, "drawable/top_selected"));
			} else {
				tabView.setBackgroundResource(R.drawable.top_selected);
			}
		}
	}
}
