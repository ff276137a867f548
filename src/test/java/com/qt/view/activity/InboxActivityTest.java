/*
 * Drives the 已收待回 tab of SmsMain over a seeded phone store. One test checks the three-day window,
 * one row per number, newest first, ignore, the detail button and reply. The other queues a reply
 * in the static send queue, shows 发送中 on its row, then runs the sender through Settle and checks
 * that the label goes away. Loading is asynchronous, so each check waits on the adapter count.
 */
package com.qt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.model.AccountInfo;
import com.qt.util.AppUtils;

import device.PhoneStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InboxActivityTest {

	// 已收待回: the last three days' inbox, one row a number; select, 发送 opens SmsNew, 忽略 drops rows
	@Test
	public void replyToReceived() throws Exception {
		// Puts the test phone store in place and seeds it through the app's content resolver
		// before any screen queries it.
		PhoneStore.install();
		PhoneStore.seed(RuntimeEnvironment.getApplication().getContentResolver());
		ContentValues old = new ContentValues();
		old.put("address", "13900000003");
		old.put("body", "四天前的短信");
		// 4 × 24 × 3600 × 1000 gives 345,600,000 ms, four days back and outside the three-day
		// window; the L keeps the product a long.
		old.put("date", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), old);
		// the main menu's 已收待回
		SmsMain main = Robolectric.buildActivity(SmsMain.class,
				new Intent(RuntimeEnvironment.getApplication(), SmsMain.class)).setup().get();
		// SmsMain hosts the tabs, and its current activity is the inbox tab.
		InboxActivity inbox = (InboxActivity) main.getCurrentActivity();
		ListView list = (ListView) inbox.findViewById(R.id.inboxlvperson);
		// Two rows remain once 10086 and the four-day-old message are filtered out.
		Settle.until(() -> list.getAdapter().getCount() == 2);
		// newest first; 10086 and the messages older than three days are left out
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张伟", ((TextView) row.findViewById(R.id.list_name)).getText().toString());
		assertEquals("明天的会改到下午三点。", ((TextView) row.findViewById(R.id.list_smsbody)).getText().toString());
		row = list.getAdapter().getView(1, null, list);
		assertEquals("李娜", ((TextView) row.findViewById(R.id.list_name)).getText().toString());

		// Selecting row 1 and pressing ignore removes it, which leaves only the newest
		// conversation.
		shadowOf(list).performItemClick(1);
		inbox.findViewById(R.id.btn_Ingor).performClick();
		assertEquals(1, list.getAdapter().getCount());

		// The row's detail view opens SmsInfoList for that row's number.
		list.getAdapter().getView(0, null, list).findViewById(R.id.inbox_list_item_detail).performClick();
		Intent open = shadowOf(inbox).getNextStartedActivity();
		assertEquals(SmsInfoList.class.getName(), open.getComponent().getClassName());
		assertEquals("13800000001", open.getStringExtra("phone"));

		shadowOf(list).performItemClick(0);
		inbox.findViewById(R.id.btn_inboxsend).performClick();
		Intent next = shadowOf(inbox).getNextStartedActivity();
		assertEquals(SmsNew.class.getName(), next.getComponent().getClassName());
		// The reply carries the recipient as name<number>, the same form SmsNew parses.
		assertEquals("张伟<13800000001>", next.getStringExtra("phone"));
	}

	// a reply waiting in the queue shows 发送中; once the sender has handled it, the time shows again
	@Test
	public void sendingLabelEndsWhenSent() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PhoneStore.install();
		PhoneStore.seed(app.getContentResolver());
		LinkedHashMap reply = new LinkedHashMap();
		reply.put("13800000001", new AccountInfo("r1", "13800000001", "张伟", "", "好的", "0", "", "0"));
		// The reply is saved in the send history and also put on the static queue, which is what
		// makes its row show 发送中.
		AppUtils.saveSendHistory("0", app, reply);
		AppConfig.sendQueue.addAll(reply.values());
		ActivityController<SmsMain> main = Robolectric.buildActivity(
				SmsMain.class, new Intent(app, SmsMain.class)).setup();
		InboxActivity inbox = (InboxActivity) main.get().getCurrentActivity();
		ListView list = (ListView) inbox.findViewById(R.id.inboxlvperson);
		Settle.until(() -> list.getAdapter().getCount() == 2);
		assertEquals("发送中", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.sms_list_item_date)).getText().toString());

		// Restarting services asks for the sender to start; runSender then runs it and waits until
		// neither the history table nor the queue holds unsent work.
		AppUtils.restartStoppedServices(app);
		Settle.runSender();
		// Pausing and resuming the host lets the inbox reload, and the test again waits for both
		// rows.
		main.pause().resume();
		Settle.until(() -> list.getAdapter().getCount() == 2);
		assertEquals(false, "发送中".equals(((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.sms_list_item_date)).getText().toString()));
	}
}
