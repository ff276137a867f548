/*
 * On every tab change, repaints the tab bar so only the current tab has the top_selected
 * background. The image comes from the skin package set in MainTabActivity.onCreate when there is
 * one, and from built-in resources otherwise. The new tab's id is ignored; the host's current
 * index decides.
 */
package com.qt.contact.activity;

import android.view.View;
import android.widget.TabHost;

import com.qt.R;
import com.qt.util.SkinUtil;

final class MainTabChangeListener implements TabHost.OnTabChangeListener {
	final MainTabActivity activity;

	private final TabHost host;

	MainTabChangeListener(MainTabActivity activity, TabHost host) {
		this.activity = activity;
		this.host = host;
	}

	@Override
	public final void onTabChanged(String newTab) {
		for (int i = 0; i < activity.getTabWidget().getChildCount(); i++) {
			View view = activity.getTabWidget().getChildAt(i);
			if ((this.host.getCurrentTab()) == i) {
				if (activity.skinPackage != null
						&& !activity.skinPackage.equals("")) {
					view.setBackgroundDrawable(SkinUtil.getSkinDrawable(
							activity.context, activity.skinPackage,
							"drawable/top_selected"));
				} else {
					view.setBackgroundResource(R.drawable.top_selected);
				}
			} else {
				view.setBackgroundDrawable(null);
			}
		}
	}
}
