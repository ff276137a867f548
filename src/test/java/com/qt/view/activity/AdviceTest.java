package com.qt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.R;
import com.qt.db.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

    @Test
    public void submitStoresAndPostsAndTheDailyFetchShowsAnswers() throws Exception {
        server.Server.ensureStarted();
        // an earlier opinion that the server has answered since
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.insert("advice", new String[] { "uid", "advice", "isanswer" }, new String[] { "seed0001", "希望增加定时发送功能", "0" });
        db.close();

        Advice advice = Robolectric.buildActivity(Advice.class).setup().get();
        ListView list = (ListView) advice.findViewById(R.id.advicelist);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.advicecontent)).getText().toString().contains("反馈：谢谢建议"));
        assertEquals("已完成", ((TextView) row.findViewById(R.id.feedback)).getText().toString());

        ((EditText) advice.findViewById(R.id.advice)).setText("群发能否显示进度？");
        assertEquals("9/180", ((TextView) advice.findViewById(R.id.text_number)).getText().toString());
        advice.findViewById(R.id.advice_but).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("群发能否显示进度？", ((TextView) row.findViewById(R.id.advicecontent)).getText().toString());
        assertEquals("已提交", ((TextView) row.findViewById(R.id.feedback)).getText().toString());
        assertEquals("0/180", ((TextView) advice.findViewById(R.id.text_number)).getText().toString());
        String opinions = new String(Files.readAllBytes(Path.of("target/server-data/opinions.txt")), StandardCharsets.UTF_8);
        assertTrue(opinions.contains("\t群发能否显示进度？\t"));
    }
}
