/*
 * Robolectric tests for the conversation list that SmsMain's first radio button shows. They read
 * each row's address, count, snippet, unread mark and date column, then open, delete and
 * multi-select threads. SmsMain hosts the list as its current activity, so each test clicks the
 * tab and then fetches SmsList through getCurrentActivity. The list fills only after its query
 * finishes, so the tests poll the adapter count with Settle.until before reading rows. The date
 * test changes the JVM-wide default time zone and restores it in finally. The last test only
 * checks that SmsListShield loads every seeded thread.
 */
package com.qt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.R;

import device.PhoneStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class SmsListTest {

	/**
	 * Reads one TextView of a row built by the adapter's getView; a missing id or a view that is
	 * not a TextView would throw.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	// 全部: the phone's threads with name, count, snippet and unread mark; open one, delete one,
	// select and send
	@Test
	public void conversations() throws Exception {
		PhoneStore.install();
		PhoneStore.seed(RuntimeEnvironment.getApplication().getContentResolver());
		SmsMain main = Robolectric.buildActivity(SmsMain.class,
				new Intent(RuntimeEnvironment.getApplication(), SmsMain.class)).setup().get();
		main.findViewById(R.id.radio_button1).performClick();
		SmsList smsList = (SmsList) main.getCurrentActivity();
		ListView list = (ListView) smsList.findViewById(R.id.sms_list_listview);
		Settle.until(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(0, null, list);
		// Address, bracketed count and snippet are concatenated, so one assertion checks all three
		// for the first thread, which holds three messages.
		assertEquals("张伟(3)明天的会改到下午三点。", text(row, R.id.sms_list_item_address)
				+ text(row, R.id.sms_list_item_count) + text(row, R.id.sms_list_item_content));
		assertEquals(View.VISIBLE, row.findViewById(R.id.sms_list_item_read).getVisibility());
		// 10086 has no name and no unread message
		row = list.getAdapter().getView(2, null, list);
		assertEquals("10086", text(row, R.id.sms_list_item_address));
		// A thread with no unread message has no background on its read mark at all; the view is
		// not merely hidden.
		assertEquals(null, row.findViewById(R.id.sms_list_item_read).getBackground());

		// The row's detail view, not an item click, opens the conversation, and the phone extra
		// carries the raw address.
		row.findViewById(R.id.sms_list_item_detail).performClick();
		Intent open = shadowOf(smsList).getNextStartedActivity();
		assertEquals(SmsInfoList.class.getName(), open.getComponent().getClassName());
		assertEquals("10086", open.getStringExtra("phone"));

		// long-press 删除本会话
		smsList.onContextItemSelected(new RoboMenuItem(0) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 2, 0);
			}
		});
		Settle.until(() -> list.getAdapter().getCount() == 2);

		// Item clicks select rows; the send button then joins the selected threads as
		// name<number>, separated by commas, and passes them to SmsNew.
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		smsList.findViewById(R.id.btn_inboxsend).performClick();
		Intent next = shadowOf(smsList).getNextStartedActivity();
		assertEquals(SmsNew.class.getName(), next.getComponent().getClassName());
		assertEquals("张伟<13800000001>,李娜<13800000002>", next.getStringExtra("phone"));
	}

	// the date column on a phone east of UTC: a message of today shows its time, one of
	// yesterday its date
	@Test
	public void todayShowsTheTime() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Asia/Shanghai is ahead of UTC, so local midnight falls on the previous day in UTC; the
		// two messages straddle local midnight, which exposes a date column that compares days in
		// the wrong zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			PhoneStore.install();
			Calendar midnight = Calendar.getInstance();
			midnight.set(Calendar.HOUR_OF_DAY, 0);
			midnight.set(Calendar.MINUTE, 0);
			midnight.set(Calendar.SECOND, 0);
			midnight.set(Calendar.MILLISECOND, 0);
			// Offsets of 1 and -1 minutes give addresses ending in 3 and 1, so the two messages
			// land in separate threads, one a minute after midnight and one a minute before.
			for (int minutes : new int[] { 1, -1 }) {
				ContentValues sms = new ContentValues();
				sms.put("address", "1390000000" + (minutes + 2));
				sms.put("body", "你好");
				sms.put("date", midnight.getTimeInMillis() + minutes * 60000L);
				RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
			}
			SmsMain main = Robolectric.buildActivity(SmsMain.class,
					new Intent(RuntimeEnvironment.getApplication(), SmsMain.class)).setup().get();
			main.findViewById(R.id.radio_button1).performClick();
			ListView list = (ListView) main.getCurrentActivity().findViewById(R.id.sms_list_listview);
			Settle.until(() -> list.getAdapter().getCount() == 2);
			// The newest thread, a minute past midnight, shows 00:01; the older one shows its
			// month and day, formatted in the same default zone.
			assertEquals("00:01", text(list.getAdapter().getView(0, null, list), R.id.sms_list_item_date));
			assertEquals(new SimpleDateFormat("MM-dd").format(midnight.getTimeInMillis() - 60000),
					text(list.getAdapter().getView(1, null, list), R.id.sms_list_item_date));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	// the filtered conversation list opens and lists every thread
	@Test
	public void filteredConversations() throws Exception {
		PhoneStore.install();
		PhoneStore.seed(RuntimeEnvironment.getApplication().getContentResolver());
		SmsListShield shield = Robolectric.buildActivity(SmsListShield.class).setup().get();
		Settle.until(() -> shield.adapter.getCount() == 3);
	}
}
