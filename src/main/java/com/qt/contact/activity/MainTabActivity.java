/*
 * Builds the tab host. It clears the shared ContactCache.contactMap, which the confirm buttons
 * check before returning, and skins the tab bar. It then adds the tabs, sizes them by screen
 * resolution and highlights the current tab. MainTabChangeListener later moves the highlight,
 * using the context and skinPackage fields set here.
 */
package com.qt.contact.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.qt.R;
import com.qt.contact.model.ContactCache;
import com.qt.util.AppUtils;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

/**
 * Hosts the contacts, groups, recent and extend tabs. The child tabs call getParent() and cast it to this
 * class to set the result.
 */
public class MainTabActivity extends TabActivity {
	/**
	 * Set to this activity in onCreate. MainTabChangeListener reads it for skin lookups.
	 */
	Context context = null;

	/**
	 * Read once in onCreate, and the tab listener reuses it without reading again. A null or empty
	 * value means the built-in drawables are used.
	 */
	String skinPackage;

	private boolean hasSkin = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after the
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.maintab);
		context = this;

		// 联系人列表要清空
		ContactCache.contactMap.clear();

		TabHost tabHost = this.getTabHost();
		TabWidget tabWidget = tabHost.getTabWidget();

		// 读取皮肤信息。
		hasSkin = SkinUtil.loadSkinPackages(context);
		// When no skin packages load, the pref is blanked, so this activity and both list adapters
		// fall back to built-in drawables and colours.
		if (!hasSkin) {
			PrefsUtils.writePref(context, "skinPackageName", "");
		}
		skinPackage = PrefsUtils.readPref(MainTabActivity.this,
				"skinPackageName");
		if (skinPackage != null && !skinPackage.equals("")) {
			tabWidget.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					skinPackage, "drawable/title_bg"));
		} else {
			tabWidget.setBackgroundResource(R.drawable.title_bg);
		}

		Intent contactsIntent = new Intent(this, ContactsActivity.class);
		tabHost.addTab(tabHost.newTabSpec("Contact")
				.setIndicator("联系人").setContent(contactsIntent));

		Intent groupIntent = new Intent(this, GroupConActivity.class);
		tabHost.addTab(tabHost.newTabSpec("Group")
				.setIndicator("群组").setContent(groupIntent));

		Intent lastIntent = new Intent(this, ContactsLastActivity.class);
		tabHost.addTab(tabHost.newTabSpec("last")
				.setIndicator("最近").setContent(lastIntent));
		tabHost.addTab(tabHost.newTabSpec("extend").setIndicator("扩展").setContent(new Intent(this, com.qt.extend.ExtendMain.class)));

		// 屏幕大小
		int subHeight = 0;
		// The text after the first "-" of the resolution string is parsed. For "480-800", 800 is
		// below 1200 and the tabs get 70; "720-1280" gives 80.
		if (Integer.parseInt((AppUtils.getScreenResolution(getWindowManager()))
				.split("-")[1]) < 1200) {
			subHeight = 70;
		} else {
			subHeight = 80;
		}

		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			// 设置高度
			tabWidget.getChildAt(i).getLayoutParams().height = subHeight;
			// 设置子控件样式
			TextView textView = (TextView) tabWidget.getChildAt(i)
					.findViewById(android.R.id.title);
			textView.setTextSize(18);
			textView.setHeight(subHeight);
			textView.setTextColor(this.getResources().getColorStateList(
					android.R.color.white));

			// 设置背景图片
			View view = tabWidget.getChildAt(i);
			// Only the current tab gets the selected background; every other tab's background is
			// removed.
			if (tabHost.getCurrentTab() == i) {
				if (skinPackage != null && !skinPackage.equals("")) {
					view.setBackgroundDrawable(SkinUtil.getSkinDrawable(
							context, skinPackage, "drawable/top_selected"));
				} else {
					view.setBackgroundResource(R.drawable.top_selected);
				}
			} else {
				view.setBackgroundDrawable(null);
			}
		}

		// tab改变事件
		tabHost.setOnTabChangedListener(new MainTabChangeListener(this, tabHost));

	}

}
