/*
 * Lists the built-in theme and each installed skin package in a grid, and paints the screen
 * background from the chosen skin. Each grid entry is a map with keys ItemImage1 for the preview,
 * ItemImage2 for the used marker, ItemText1 for the name and ItemText2 for the package name. The
 * adapter and click listener both receive this activity and are attached last in onCreate, after
 * themeList is filled.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LocalThemeActivity extends Activity {

	LinearLayout themeLayout;

	GridView themeGrid;

	String skinPackageName;

	ArrayList themeList = null;

	Context context = null;

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.local_theme_main);
		context = this;
		themeGrid = ((GridView) findViewById(R.id.local_theme_main_grid));
		themeLayout = ((LinearLayout) findViewById(R.id.local_main_theme));
		themeList = new ArrayList();

		// The first entry is the built-in theme: local drawables, the configured default name and
		// an empty package name.
		LinkedHashMap map = new LinkedHashMap<String, Object>();
		map.put("ItemImage1",
				getResources().getDrawable(R.drawable.theme_pre_bg));
		map.put("ItemImage2", getResources().getDrawable(R.drawable.theme_used));
		map.put("ItemText1", AppConfig.defaultThemeName);
		map.put("ItemText2", "");
		themeList.add(map);

		for (int i = 0; i < AppConfig.skinList.size(); i++) {
			try {
				PackageInfo packageInfo = (PackageInfo) AppConfig.skinList
						.get(i);
				String packageName = packageInfo.packageName;
				LinkedHashMap map1 = new LinkedHashMap<String, Object>();

				map1.put("ItemImage1", SkinUtil.getSkinDrawable(context,
						packageName, "drawable/theme_pre_bg"));
				map1.put("ItemImage2",
						getResources().getDrawable(R.drawable.theme_used));

				Context skinContext = SkinUtil.createSkinContext(context,
						packageName);
				Resources skinResources = skinContext.getResources();

				// Builds "package:string/app_name" so that getIdentifier finds the skin's own name
				// string in its resources.
				String localizedNameStringId = new StringBuilder(
						String.valueOf(packageName)).append(":")
						.append("string/app_name").toString();
				int stringId = skinResources.getIdentifier(
						localizedNameStringId, null, null);

				String skinName = (String) skinContext.getText(stringId);

				// Only the first four characters are kept. A shorter name throws, and the catch
				// leaves that skin out of the grid, as it does for any other failure with one
				// skin.
				map1.put("ItemText1", skinName.subSequence(0, 4));
				map1.put("ItemText2", packageName);
				themeList.add(map1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LocalThemeAdapter themeAdapter = new LocalThemeAdapter(this);
		themeGrid.setAdapter(themeAdapter);
		themeGrid.setOnItemClickListener(new LocalThemeItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on each resume, so the background follows a skin chosen after the screen was
		// created.
		skinPackageName = PrefsUtils.readPref(context, "skinPackageName");
		if (skinPackageName == null || skinPackageName.equals("")) {
			themeLayout.setBackgroundResource(R.drawable.bg_main);
		} else {
			themeLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					skinPackageName, "drawable/bg_main"));
		}
	}
}
