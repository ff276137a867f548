/*
 * Tests the advice screen against the local test server. The first test seeds an unanswered
 * opinion and waits for the server's answer to appear. It then submits a new opinion and checks
 * the list row, the character counter and the server's opinions file. The second test checks that
 * a server that never replies neither stalls start-up nor loses a failed submission. The third
 * checks that a chosen skin which is not installed, or which lacks the colour, falls back to the
 * app's own button colour.
 */
package com.qt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.R;
import com.qt.db.DatabaseManager;
import com.qt.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

    @Test
    public void submitStoresAndPostsAndTheDailyFetchShowsAnswers() throws Exception {
        // The submit and the answer lookup both go to this server, so it has to be up before the
        // activity is built.
        server.Server.ensureStarted();
        // an earlier opinion that the server has answered since
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        // An isanswer value of "0" marks the seeded opinion as not yet answered, so the screen has
        // something to ask the server about.
        db.insert("advice", new String[] { "uid", "advice", "isanswer" }, new String[] { "seed0001", "希望增加定时发送功能", "0" });
        db.close();

        Advice advice = Robolectric.buildActivity(Advice.class).setup().get();
        ListView list = (ListView) advice.findViewById(R.id.advicelist);
        // The answer arrives in the background; once the first entry's map gains an "answer" key,
        // the row can be rendered with the feedback text.
        Settle.until(() -> ((Map) advice.adviceList.get(0)).containsKey("answer"));
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.advicecontent)).getText().toString().contains("反馈：谢谢建议"));
        assertEquals("已完成", ((TextView) row.findViewById(R.id.feedback)).getText().toString());

        ((EditText) advice.findViewById(R.id.advice)).setText("群发能否显示进度？");
        // The counter reads typed/limit: the nine characters of the new opinion give 9 out of 180.
        assertEquals("9/180", ((TextView) advice.findViewById(R.id.text_number)).getText().toString());
        advice.findViewById(R.id.advice_but).performClick();
        // Runs whatever the click posted to the main thread, so the list and the counter are
        // updated before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The new opinion is placed at index 0, above the seeded one, with the submitted label and
        // a reset counter.
        assertEquals(2, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("群发能否显示进度？", ((TextView) row.findViewById(R.id.advicecontent)).getText().toString());
        assertEquals("已提交", ((TextView) row.findViewById(R.id.feedback)).getText().toString());
        assertEquals("0/180", ((TextView) advice.findViewById(R.id.text_number)).getText().toString());
        // The server writes each opinion into this file as a tab-delimited field, which is why the
        // match is wrapped in tabs.
        String opinions = new String(Files.readAllBytes(Path.of("target/server-data/opinions.txt")), StandardCharsets.UTF_8);
        assertTrue(opinions.contains("\t群发能否显示进度？\t"));
    }

    // a server that takes the call but does not answer, then is gone
    @Test
    public void aSilentServerHoldsNotTheScreenAndAFailedSubmitKeepsTheText() throws Exception {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.insert("advice", new String[] { "uid", "advice", "isanswer" }, new String[] { "seed0001", "希望增加定时发送功能", "0" });
        db.close();
        // The real server address is saved here so the finally block can put it back for the other
        // tests.
        String server = System.getProperty("misms.server");
        // Port 0 takes any free port; the socket never accepts, so a connection sits unanswered in
        // the backlog.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("misms.server", "http://127.0.0.1:" + silent.getLocalPort());
            long start = System.nanoTime();
            Advice advice = Robolectric.buildActivity(Advice.class).setup().get();
            // Setup has to return in under 15 s, well short of the fetch's 30 s wait, so that wait
            // cannot sit on screen creation.
            assertTrue(System.nanoTime() - start < 15_000_000_000L); // the fetch would wait 30 s
            ListView list = (ListView) advice.findViewById(R.id.advicelist);
            // Before any answer arrives, the list shows the seeded row read from the local
            // database.
            assertEquals(1, list.getAdapter().getCount());
            // A one-element array lets the anonymous observer record that the adapter was
            // notified.
            boolean[] told = { false };
            list.getAdapter().registerDataSetObserver(new DataSetObserver() {
                public void onChanged() { told[0] = true; }
            });
            // Closing the socket ends the pending fetch, and the test then waits for the adapter
            // to be notified.
            silent.close();
            Settle.until(() -> told[0]);

            EditText input = (EditText) advice.findViewById(R.id.advice);
            input.setText("群发能否显示进度？");
            advice.findViewById(R.id.advice_but).performClick();
            // A failed post must show the network toast, keep the typed text in the box and add no
            // row.
            assertEquals("提交失败，请检查网络设置！", ShadowToast.getTextOfLatestToast());
            assertEquals("群发能否显示进度？", input.getText().toString());
            assertEquals(1, list.getAdapter().getCount());
        } finally {
            System.setProperty("misms.server", server);
        }
    }

    // a chosen skin since removed, or one without the colour, gives way to the app's own
    @Test
    public void aSkinThatIsGoneOrLacksAColourLeavesTheAppsOwn() {
        // skin1 is installed with no resources, and skin2 is not installed at all; both must fall
        // back to mycolor1.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo skin = new PackageInfo();
        skin.packageName = "com.qt.misms.skin1";
        shadowOf(app.getPackageManager()).installPackage(skin);
        for (String chosen : new String[] { "com.qt.misms.skin2", "com.qt.misms.skin1" }) {
            // Each pass stores the chosen skin before a fresh activity is built, so the preference
            // is read at creation.
            PrefsUtils.writePref(app, "skinPackageName", chosen);
            Advice advice = Robolectric.buildActivity(Advice.class).setup().get();
            assertEquals(app.getResources().getColor(R.color.mycolor1),
                    ((Button) advice.findViewById(R.id.advice_but)).getCurrentTextColor());
        }
    }
}
