/*
 * Checks that the help screen shows its title and version string. It also checks that tapping the
 * first row of the settings list turns on the automatic daily check switch in the default
 * preferences.
 */
package com.qt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpAndSettingTest {

    @Test
    public void helpShowsItsTitleAndTheVersion() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("帮助", ((TextView) help.findViewById(R.id.title_name)).getText().toString());
        assertEquals("短信精灵 1.0", ((TextView) help.findViewById(R.id.help_title)).getText().toString());
    }

    @Test
    public void autoCheckBoxTurnsOnTheDailyUpdateCheck() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // MiSMSActivity reads this switch from the default preferences
        SharedPreferences prefs = setting.getSharedPreferences("com.qt_preferences", 0);
        assertFalse(prefs.getBoolean("开启自动检测", false));
        ListView list = setting.getListView();
        // The preference list is bound on the main looper, so it is idled before the first row is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping row 0, the checkbox, stores true under the 开启自动检测 key.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(prefs.getBoolean("开启自动检测", false));
    }
}
