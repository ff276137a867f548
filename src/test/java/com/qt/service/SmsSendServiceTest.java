/*
 * Runs SmsSendService over a queued batch and checks what reaches SmsManager, the send history
 * rows and the counters. The batch is queued the way a send task does it: queue filled under its
 * lock with AppConfig.enqueuing set, total raised, history saved, then stopped services restarted.
 * The service sends on its own thread, so each test polls the send count. A second case removes
 * the SMS service so every send fails.
 */
package com.qt.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.qt.application.AppConfig;
import com.qt.db.DatabaseManager;
import com.qt.host.SmsServiceHost;
import com.qt.model.AccountInfo;
import com.qt.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class SmsSendServiceTest {

    @Test
    public void queuedBatchIsSentRecordedAndCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without this the framework has no SMS service and message division throws.
        SmsServiceHost.enable();
        // Eighty copies of one Chinese character, more than fits in one UCS-2 message of 70, so
        // this body is divided and sent as a multipart message.
        String longText = new String(new char[80]).replace("\0", "祝");
        // A LinkedHashMap from number to AccountInfo keeps insertion order, so the history rows
        // and sends follow the order the numbers are put in.
        LinkedHashMap items = new LinkedHashMap();
        items.put("13800000001", new AccountInfo("id1", "13800000001", "张三", "张总", "张总好", "0", "", "1"));
        items.put("13800000002", new AccountInfo("id2", "13800000002", "李四", "李总", longText, "0", "", "1"));
        // queued as SendSmsTask queues a batch
        AppConfig.sendQueue.clear();
        // The flag stays set while the queue and counters are updated and is cleared before the
        // service restart.
        AppConfig.enqueuing = true;
        synchronized (AppConfig.sendQueue) {
            AppConfig.sendQueue.addAll(items.values());
        }
        AppUtils.addSmsSendTotal(app, 2);
        AppUtils.saveSendHistory("0", app, items);
        AppConfig.enqueuing = false;
        // The queue is not empty, so this records a start of SmsSendService, which is read back
        // below.
        AppUtils.restartStoppedServices(app);

        Intent started = shadowOf(app).getNextStartedService();
        // The recorded intent is run by hand with flags 0 and start id 1.
        Robolectric.buildService(SmsSendService.class, started).create().startCommand(0, 1);
        // Polls up to 200 times with 25 ms between tries, about five seconds, until both sends are
        // counted.
        for (int i = 0; i < 200 && AppUtils.getSendCount(app) < 2; i++) {
            Thread.sleep(25);
        }

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // The short body goes out as a single text message and the long one as a multipart message
        // whose joined parts equal the original text.
        assertEquals("13800000001", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("张总好", sms.getLastSentTextMessageParams().getText());
        assertEquals("13800000002", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals(longText, String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));
        assertTrue(AppConfig.sendQueue.isEmpty());
        DatabaseManager db = new DatabaseManager(app);
        // Rows are ordered by _id, so the last row is the second number's.
        Cursor c = db.query("sendSMSHis", new String[] { "ContactNumber", "DisplayName", "isHandle", "isSent", "smsType" },
                "executeType='0'", null, null, "_id");
        assertEquals(2, c.getCount());
        c.moveToLast();
        // The second row ends handled, sent and with smsType 1.
        assertEquals("13800000002|李四|1|1|1",
                c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4));
        c.close();
        db.close();
        assertEquals(2, AppUtils.getSendTotal(app));
        assertEquals(2, AppUtils.getSendCount(app));
        // The statistics preference counts two successful sends.
        assertEquals(2, app.getSharedPreferences("smsSendNumStatistics", 0).getInt("smsSendNumStatistics", 0));
    }

    // without an SMS service every send fails: each row is handled but unsent, none is counted as
    // sent, and the queue still drains
    @Test
    public void refusedSendsAreMarkedUnsentAndNotCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the field leaves the framework with no SMS service, so every send fails.
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sISms", null);
        LinkedHashMap items = new LinkedHashMap();
        items.put("13800000001", new AccountInfo("f1", "13800000001", "张三", "", "你好", "0", "", "0"));
        items.put("13800000002", new AccountInfo("f2", "13800000002", "李四", "", "你好", "0", "", "0"));
        // History is saved before the service starts, so there are rows for it to mark.
        AppUtils.saveSendHistory("0", app, items);
        AppConfig.sendQueue.clear();
        AppConfig.sendQueue.addAll(items.values());
        // The service is built without an intent and started directly.
        Robolectric.buildService(SmsSendService.class).create().startCommand(0, 1);
        for (int i = 0; i < 200 && AppUtils.getSendCount(app) < 2; i++) {
            Thread.sleep(25);
        }
        assertTrue(AppConfig.sendQueue.isEmpty());
        DatabaseManager db = new DatabaseManager(app);
        // Both rows must be marked handled with isSent 0.
        Cursor c = db.query("sendSMSHis", new String[] { "_id" }, "isHandle='1' and isSent='0'", null, null, null);
        assertEquals(2, c.getCount());
        c.close();
        db.close();
        // Failed sends leave the statistics count at 0.
        assertEquals(0, app.getSharedPreferences("smsSendNumStatistics", 0).getInt("smsSendNumStatistics", 0));
    }
}
