/*
 * Robolectric tests of the main screen: its menu grid and footer, the update check and download,
 * the jobs that run on start-up, and the double-back exit. They run against the local server
 * started in setUp, and the files under SERVER record what the app posted. Background jobs report
 * through the main looper, so waitFor idles that looper while it polls.
 */
package com.qt.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.qt.db.DatabaseManager;
import com.qt.service.AppUpdateService;
import com.qt.view.activity.Advice;
import com.qt.view.activity.HelpActivity;
import com.qt.view.activity.OutboxTabActivity;
import com.qt.view.activity.PushPreview;
import com.qt.view.activity.SettingActivity;
import com.qt.view.activity.SmsMain;
import com.qt.view.activity.SmsNew;
import com.qt.view.activity.TemplateTabActivity;
import com.qt.view.activity.ThemeTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MiSMSActivityTest {

    /** The server stand-in's data: what it answers and what was posted to it. */
    private static final Path SERVER = Paths.get("target/server-data");

    @Before
    public void setUp() {
        // The server has to be up before any activity starts, because start-up jobs contact it.
        // Storage is marked mounted so that SN.txt can be written.
        server.Server.ensureStarted();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static MiSMSActivity start() {
        // setup() runs the lifecycle through resume, so the grid's children exist before click
        // uses them.
        return Robolectric.buildActivity(MiSMSActivity.class).setup().get();
    }

    private static void click(MiSMSActivity a, int position) {
        // getChildAt(position) must return a laid-out child, and the position also serves as the
        // item id.
        a.gridView.performItemClick(a.gridView.getChildAt(position), position, position);
    }

    /** The jobs run on their own threads and answer through the main looper. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 200 rounds of 50 ms, about ten seconds. Each round runs the tasks posted to the
        // main looper. The final assert fails the test if the condition never came true.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static String read(Path file) throws Exception {
        // A missing file reads as "", so a later contains check fails instead of throwing.
        return Files.exists(file) ? new String(Files.readAllBytes(file), UTF_8) : "";
    }

    @Test
    public void menuOpensItsScreens() {
        MiSMSActivity a = start();
        // The array index is the grid position. Position 6 is left null and skipped, because it
        // opens no screen.
        Class<?>[] screens = { SmsMain.class, SmsNew.class, OutboxTabActivity.class, TemplateTabActivity.class,
                PushPreview.class, Advice.class, null, ThemeTabActivity.class, HelpActivity.class };
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) { // 6 is the update check
                click(a, i);
                Intent started = shadowOf(a).getNextStartedActivity();
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
                // Only position 3 passes the "from" extra; every other screen gets null.
                assertEquals(i == 3 ? "TemplateManage" : null, started.getStringExtra("from"));
            }
        }
        a.footerLayout.getChildAt(0).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateCheckOffersNewerVersionAndDownloadsIt() throws Exception {
        byte[] apk = Files.readAllBytes(Paths.get("stubs/server/data/www/misms/MiSMS.apk")); // the seed's
        MiSMSActivity a = start();
        // Cleared so that the next started service seen below can only be the one the update
        // starts.
        shadowOf(a).clearStartedServices(); // the send service, started on every start
        click(a, 6);
        // The check first shows a progress dialog; the wait ends once a different dialog is the
        // latest.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件升级", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("修正若干问题，新增节日模板。"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted, which starts the update service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services by itself, so this one is built and given
        // start id 1 by hand.
        Robolectric.buildService(AppUpdateService.class, service).create().startCommand(0, 1);
        // The install screen starts only after the download has finished.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        // The file the install intent points to must equal the served package byte for byte.
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(install.getData().getPath())));
    }

    @Test
    public void updateCheckWithoutNewerVersionOrOffline() throws Exception {
        MiSMSActivity a = start();
        // Setting the installed version equal to the server's means there is nothing newer to
        // offer.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 2; // the server's
        click(a, 6);
        waitFor(() -> "您的版本已经是最新的了！".equals(ShadowToast.getTextOfLatestToast()));
        // a network that is there but not connected is no connection
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // With a disconnected network the answer comes at once, so no waitFor is needed.
        click(a, 6);
        assertEquals("网络连接不可用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startOnlineRunsTheDailyJobs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Before start: the automatic check is on, 5 sends are counted, a phone number is bound,
        // and one old template row exists in the catalog with source "sp2".
        app.getSharedPreferences("com.qt_preferences", 0).edit().putBoolean("开启自动检测", true).commit();
        app.getSharedPreferences("smsSendNumStatistics", 0).edit().putInt("smsSendNumStatistics", 5).commit();
        app.getSharedPreferences("MiSMS", 0).edit().putString("PhoneNumber", "13811110009").commit();
        DatabaseManager db = new DatabaseManager(app);
        db.insert("catalog_message", new String[] { "contentId", "content", "messageSource" }, new String[] { "x", "旧模板", "sp2" });
        start();

        // first start: SN.txt and the device's registration
        String sn = read(new File(Environment.getExternalStorageDirectory(), "SN.txt").toPath());
        // SN.txt holds 32 hex digits, the letters "TIME", then a timestamp. Example: characters 32
        // to 35 are "TIME", so substring(36) is the timestamp alone.
        assertTrue(sn.matches("[0-9a-f]{32}TIME\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The server records the device as serial, tab, 1, tab, time.
        assertTrue(read(SERVER.resolve("devices.txt")).contains(sn.substring(0, 32) + "\t1\t" + sn.substring(36)));
        // the send count is posted and reset on "1"; the automatic software check offers the update
        waitFor(() -> app.getSharedPreferences("smsSendNumStatistics", 0).getInt("smsSendNumStatistics", -1) == 0);
        // The posted line pairs the bound number with the count of 5 set above.
        assertTrue(read(SERVER.resolve("counts.txt")).contains("13811110009\t5\n"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("软件升级", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // the server's newer templates replace the downloaded ones
        waitFor(() -> {
            Cursor c = db.query("dataversion", new String[] { "lastVersionCode" }, "dataTableName=?", new String[] { "message" }, null, null);
            c.moveToFirst();
            String version = c.getString(0);
            c.close();
            return version.equals("7");
        });
        Cursor c = db.query("catalog_message", new String[] { "content" }, "messageSource=?", new String[] { "sp2" }, null, null);
        // After the update, six "sp2" rows remain, and every one of them is a line in the server's
        // templates.txt.
        assertEquals(6, c.getCount());
        while (c.moveToNext()) {
            assertTrue(read(SERVER.resolve("templates.txt")).contains("\t" + c.getString(0) + "\n"));
        }
        c.close();
    }

    @Test
    public void backTwiceEndsTheApp() throws Exception {
        MiSMSActivity.exitPressed = false; // a static: a press in an earlier test may still count
        MiSMSActivity a = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // a press more than two seconds after the last one asks again, each time
        for (int i = 0; i < 3; i++) {
            // The first press comes at once. Each later press comes 2.3 s after the one before,
            // outside the two-second window, so each again only shows the prompt.
            Thread.sleep(i == 0 ? 0 : 2300);
            // Reset so that the assert below sees the toast of this press and not one left from
            // the press before.
            ShadowToast.reset();
            a.dispatchKeyEvent(back);
            assertEquals("再按一次返回键, 退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
        // This fourth press follows the third at once, inside the window, so the activity
        // finishes.
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }
}
