/*
 * Hosts the outbox as two tabs, each running its own activity. The "danfa" tab runs the
 * single-send page and the "qunfa" tab runs the group-send page. The starting tab comes from the
 * optional "whichTabDisplay" extra and defaults to 0. Tab height is chosen from the screen
 * resolution. The tab bar and the selected tab get skin or default backgrounds, and a
 * TabChangeListener receives the tab host.
 */
package com.qt.view.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.qt.R;
import com.qt.util.AppUtils;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

/**
 * 表示发件箱标签页，该题签页内容中又包含两个页签：
 * 普通发件箱（单发）
 * 群发发件箱
 */
public class OutboxTabActivity extends TabActivity {
    Context context = this;
    private boolean hasSkin = false;// 是否有皮肤
    String skinPackageName;// 皮肤包名
    private String selectedTab = null;

    /**
     * 重写父类onCreate()方法。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.outbox_tab);
        // 01、转接参数解析
        Intent prevIntent = getIntent();
        // The extras are null when the starting intent carries none; that case is handled further
        // down.
        Bundle prevExtras = prevIntent.getExtras();
        // 02、皮肤加载
        // 加载皮肤包，并取得包名
        hasSkin = SkinUtil.loadSkinPackages(context);
        if (!hasSkin)
            PrefsUtils.writePref(context, "skinPackageName", "");
        skinPackageName = PrefsUtils.readPref(this, "skinPackageName");
        // 03、常量初始化
        context = OutboxTabActivity.this;
        // 04、TabHost初始化
        Bundle bundle = new Bundle();
        TabHost tabHost = getTabHost();
        TabWidget tabWidget = tabHost.getTabWidget();
        // 设置标签背景
        if (skinPackageName != null && !skinPackageName.equals(""))
            tabWidget.setBackgroundDrawable(SkinUtil.getSkinDrawable(context, skinPackageName,
                    "drawable/title_bg"));
        else
            tabWidget.setBackgroundResource(R.drawable.title_bg);
        // 添加普通短信页签
        Intent intent = new Intent(OutboxTabActivity.this, OutboxDanfaActivity.class);
        // Both tabs receive the same empty bundle.
        intent.putExtras(bundle);
        tabHost.addTab(tabHost.newTabSpec("danfa").setIndicator("普通").setContent(
                intent));
        // 添加群发短信页签
        intent = new Intent(OutboxTabActivity.this, OutboxQunfaActivity.class);
        intent.putExtras(bundle);
        tabHost.addTab(tabHost.newTabSpec("qunfa").setIndicator("群发").setContent(
                intent));
        // 启动显示默认页签
        String whichTabDisplay = "0";
        if (prevExtras != null) {
            // The extra must parse as an integer index; if it is missing, the value falls back to
            // "0", and parseInt throws on non-numeric text.
            whichTabDisplay = prevExtras.getString("whichTabDisplay");
            if (whichTabDisplay == null) {
                whichTabDisplay = "0";
            }
        }
        tabHost.setCurrentTab(Integer.parseInt(whichTabDisplay));
        int tabHeight = 70;
        WindowManager windowManager = getWindowManager();
        // The resolution text is split on "-", and only the second part decides the height; for
        // example, with "A-1280" the value 1280 is not below 1200, so the height is 80.
        String resolution = AppUtils.getScreenResolution(windowManager);
        String[] res = resolution.split("-");
        if (Integer.parseInt(res[1]) < 1200) {
            tabHeight = 70;
        } else {
            tabHeight = 80;
        }
        // Every tab indicator gets the height, white 18-size title text and a background; only the
        // current tab gets the selected drawable, and the others get none.
        for (int i = 0; i < getTabWidget().getChildCount(); i++) {
            tabWidget.getChildAt(i).getLayoutParams().height = tabHeight;
            TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
            tv.setHeight(tabHeight);
            tv.setTextColor(getResources().getColorStateList(android.R.color.white));
            tv.setTextSize(18);
            View tabIndicator = tabWidget.getChildAt(i);
            // 设置选中页签的样式
            if (tabHost.getCurrentTab() == i) {
                if (skinPackageName != null && !skinPackageName.equals(""))
                    tabIndicator.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
                            skinPackageName, "drawable/top_selected"));
                else
                    tabIndicator.setBackgroundResource(R.drawable.top_selected);
            } else
                tabIndicator.setBackgroundDrawable(null);
        }
        // 页签切换监听
        tabHost.setOnTabChangedListener(new TabChangeListener(OutboxTabActivity.this, tabHost));
    }
}
