/*
 * Builds the theme screen with two tabs: local themes and network themes. The tab bar and the
 * selected tab use the saved skin's drawables, or built-in ones when no skin is set. If building
 * fails while a skin is set, it resets to the default theme and restarts itself. If it fails on
 * the default theme, it stops, so it cannot restart in a loop.
 */
package com.qt.view.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.qt.R;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

public class ThemeTabActivity extends TabActivity {
	
	Context context;
	String skinPackageName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_tab);
		
		skinPackageName = PrefsUtils.readPref(this, "skinPackageName");
		

		// Both tab intents get this empty bundle.
		Bundle extras = new Bundle();

		TabHost tabHost = getTabHost();
		TabWidget tw = tabHost.getTabWidget();

		try {
			// The same null-or-empty test is used again below, and it decides between skin
			// drawables and built-in resources.
			if(skinPackageName!=null&&!skinPackageName.equals(""))
				tw.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName, "drawable/title_bg"));
			else
				tw.setBackgroundResource(R.drawable.title_bg); // 设置TabWidget背景
			
			// Clearing first means that rebuilding in onCreate never leaves tabs from an earlier
			// build.
			tabHost.clearAllTabs();
			
			Intent localIntent1 = new Intent(context, LocalThemeActivity.class);
			localIntent1.putExtras(extras);
			tabHost.addTab(tabHost.newTabSpec("local_theme")
					.setIndicator("本地主题").setContent(localIntent1));	//添加tab 页面
			
			Intent localIntent2 = new Intent(context, YidianActivity.class);
			localIntent2.putExtras(extras);
			tabHost.addTab(tabHost.newTabSpec("net_theme")
					.setIndicator("网络主题").setContent(localIntent2));	//添加tab 页面

			// Each indicator is given a height of 80 and white 18-size title text.
			for (int i = 0; i < getTabWidget().getChildCount(); i++) {
					tw.getChildAt(i).getLayoutParams().height = 80; // 设置标签高度
	
					TextView title = (TextView) tw.getChildAt(i).findViewById(android.R.id.title);
					title.setHeight(80);
					title.setTextColor(getResources().getColorStateList(
							android.R.color.white)); // 设置标签字体颜色
					title.setTextSize(18); // 设置标签文字大小
	
					View tabIndicator = tw.getChildAt(i);
	
					// Only the current tab, index 0 right after adding, gets the selected
					// background. The others get none. Later switches are handled by
					// ThemeTabChangeListener.
					if (tabHost.getCurrentTab() == i) {
						if(skinPackageName!=null&&!skinPackageName.equals(""))
							tabIndicator.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName, "drawable/top_selected"));
						else
							tabIndicator.setBackgroundResource(R.drawable.top_selected); // 设置选中标签的背景
					} else {
						tabIndicator.setBackgroundDrawable(null);
					}
				}
			
			tabHost.setCurrentTab(0);
			tabHost.setOnTabChangedListener(new ThemeTabChangeListener(this, tabHost)); 
		
		} catch (Exception e) {
			Log.e("ThemeTabActivity", "build tabs", e);
			// 出错时改用默认主题重新启动本页面；默认主题也出错时不再重启
			if (skinPackageName == null || skinPackageName.equals(""))
				return;
			// The skin is cleared before the restart, so the new instance takes the built-in
			// branch.
			PrefsUtils.writePref(context, "skinPackageName", "");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			intent.setClass(context, ThemeTabActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	/**
	 * Only calls through to the parent, so the tabs are not rebuilt when the screen resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
