/*
 * Handles a tap on a local theme cell. It moves the check mark to the tapped cell and stores the
 * chosen skin package in the "skinPackageName" preference, where an empty string means the default
 * theme. When online with a real skin, it starts an update check and the screen stays open. In
 * every other case it reopens ThemeTabActivity and finishes this one, so the tabs are rebuilt with
 * the new skin.
 */
package com.qt.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qt.application.AppConfig;
import com.qt.util.AppUtils;
import com.qt.util.PrefsUtils;
import com.qt.util.UpdateChecker;

import java.util.LinkedHashMap;

/**
 * 当点击本地主题的一个皮肤时 如果是默认皮肤还原成主题 如果是别的皮肤设置成相应的主题
 * 
 */
final class LocalThemeItemClickListener implements AdapterView.OnItemClickListener {
	final LocalThemeActivity activity;// reference to owner

	LocalThemeItemClickListener(LocalThemeActivity activity) {
		this.activity = activity;
	}// constructor

	// --------------------------------------------------------------------
	// mark the chosen skin and save it
	// --------------------------------------------------------------------
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// The position indexes themeList, so the grid's adapter must keep the same order as that
		// list.
		LinkedHashMap<String, String> item = (LinkedHashMap<String, String>) activity.themeList
				.get(position);
		String name = item.get("ItemText1");
		// getChildCount counts only the child views the grid currently holds. Index 1 of each
		// RelativeLayout must be the check-mark ImageView.
		for (int i = 0; i < activity.themeGrid.getChildCount(); i++) {
			RelativeLayout layout = (RelativeLayout) activity.themeGrid
					.getChildAt(i);
			ImageView selected = (ImageView) layout.getChildAt(1); // 取得RelativeLayout中的第二个子控件
			selected.setVisibility(View.GONE);
		}
		ImageView selected = (ImageView) ((RelativeLayout) arg1).getChildAt(1);
		selected.setVisibility(View.VISIBLE);

		// Choosing the default theme saves an empty string, and the empty-string branch below
		// relies on it.
		if (name.equals(AppConfig.defaultThemeName)) {
			PrefsUtils.writePref(activity.context, "skinPackageName", "");
		} else {
			// The cell's own package name: skins that failed to load are not in the grid.
			PrefsUtils.writePref(activity.context, "skinPackageName",
					item.get("ItemText2"));
		}
		String skinName = PrefsUtils.readPref(activity.context,
				"skinPackageName");
		Log.i("save skin ===========", "===" + skinName);
		// Both branches that restart ThemeTabActivity use FLAG_ACTIVITY_CLEAR_TOP, so the existing
		// tab screen is reused, not stacked.
		if (AppUtils.isNetworkConnected(activity.context)) {
			if (!skinName.equals("")) {
				// 检测是否有更新
				UpdateChecker checker = new UpdateChecker(activity.context);
				checker.checkSkinUpdate(skinName);
			} else {
				Intent intent = new Intent();
				intent.putExtras(new Bundle());
				intent.setClass(activity.context, ThemeTabActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.finish();
			}
		} else {
			Intent intent = new Intent();
			intent.putExtras(new Bundle());
			intent.setClass(activity.context, ThemeTabActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		}
	}// end onItemClick()

}// end class
