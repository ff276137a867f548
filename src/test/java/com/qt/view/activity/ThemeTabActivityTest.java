/*
 * Robolectric tests of the theme tab screen. The first test fills the skin list, builds
 * ThemeTabActivity and inspects the local tab's grid. A tap on the default theme must clear the
 * saved skin and restart the tab screen, and the net tab must load the server's theme page. The
 * second test saves a skin the environment does not report and checks that both tabs still appear
 * and nothing is restarted.
 */
package com.qt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeTabActivityTest {

    @Test
    public void localTabListsThemesAndATapSavesTheChoiceAndNetTabShowsTheServersPage() {
        // The net tab's page comes from this server, and the assertion at the end compares its URL
        // with the misms.server property.
        server.Server.ensureStarted();
        // the main screen lists the installed skins on start
        AppConfig.skinList = SkinUtil.getInstalledSkinPackages(RuntimeEnvironment.getApplication());
        ThemeTabActivity tabs = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        TabHost host = tabs.getTabHost();
        // Runs the tasks queued on the main looper, so the tab contents exist before the local
        // activity is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        LocalThemeActivity local = (LocalThemeActivity) tabs.getLocalActivityManager().getActivity("local_theme");
        GridView grid = (GridView) local.findViewById(R.id.local_theme_main_grid);
        assertEquals(1, grid.getAdapter().getCount());
        // A GridView creates its child views only during layout, so getChildAt(0) would be null
        // without this measure and layout.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertEquals("默认主题", ((TextView) grid.getChildAt(0).findViewById(R.id.ItemText1)).getText().toString());
        // A non-empty value is stored first, so the empty value read back below can only come from
        // the tap.
        PrefsUtils.writePref(local, "skinPackageName", "x");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The default theme is saved as an empty package name.
        assertEquals("", PrefsUtils.readPref(local, "skinPackageName"));
        Intent restart = shadowOf(local).getNextStartedActivity();
        assertEquals(ThemeTabActivity.class.getName(), restart.getComponent().getClassName());

        // Tab 1 is the net tab, whose current activity is a YidianActivity.
        host.setCurrentTab(1);
        YidianActivity net = (YidianActivity) tabs.getCurrentActivity();
        String url = shadowOf(net.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("misms.server") + "/Screen/index.jsp"));
    }

    @Test
    public void aChosenSkinSinceRemovedStillGivesBothTabsWithoutARestart() {
        AppConfig.skinList = SkinUtil.getInstalledSkinPackages(RuntimeEnvironment.getApplication());
        PrefsUtils.writePref(RuntimeEnvironment.getApplication(), "skinPackageName", "com.qt.misms.skin2");
        ThemeTabActivity tabs = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        assertEquals(2, tabs.getTabWidget().getTabCount());
        // A null here means the saved but unreported skin did not make the screen start itself
        // again.
        assertNull(shadowOf((Activity) tabs).getNextStartedActivity());
    }
}
