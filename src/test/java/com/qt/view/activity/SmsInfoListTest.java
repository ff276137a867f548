/*
 * Robolectric tests for the single-conversation screen. They seed the phone's SMS store through
 * PhoneStore and open SmsInfoList with the extras a conversation row passes. They then drive its
 * send button, the refresh on a store change and its long-press menu, checking the adapter rows,
 * the shadow SmsManager and the rows left in the store. The helper choose builds the list's real
 * context menu, so items are found by their shown title, not by id. The second test opens the
 * screen without seeding and checks that cancelling the template picker leaves the typed draft as
 * it was.
 */
package com.qt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.qt.R;
import com.qt.model.MessageInfo;

import device.PhoneStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class SmsInfoListTest {

	// picks the item of that title from the list's own context menu, for the row at position
	static void choose(SmsInfoList info, ListView list, String title, int position) {
		// ContextMenuBuilder collects what the activity registers for the list, so the titles
		// matched below are the ones a user would see.
		ContextMenuBuilder menu = new ContextMenuBuilder(info);
		list.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().equals(title)) {
				// RoboMenuItem carries only the item id; the anonymous override supplies the
				// AdapterContextMenuInfo from which the activity reads the row position, with no
				// view and id 0.
				info.onContextItemSelected(new RoboMenuItem(menu.getItem(i).getItemId()) {
					@Override
					public ContextMenu.ContextMenuInfo getMenuInfo() {
						return new AdapterView.AdapterContextMenuInfo(null, position, 0);
					}
				});
				return;
			}
		}
		// A title that the menu does not offer fails the test, with the title as the message.
		throw new AssertionError(title);
	}

	// one conversation: its messages; a reply is queued, shown pending, sent; a message can be deleted
	@Test
	public void replyInConversation() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// The store is installed and seeded before the activity is built, so the screen's first
		// query reads the seeded rows.
		PhoneStore.install();
		PhoneStore.seed(resolver);
		// as a conversation row opens it: 张伟's thread is the first
		SmsInfoList info = Robolectric.buildActivity(SmsInfoList.class, new Intent()
				.putExtra("threadId", 1).putExtra("phone", "13800000001").putExtra("address", "张伟"))
				.setup().get();
		ListView list = (ListView) info.findViewById(R.id.sms_info_listview);
		assertEquals(3, list.getAdapter().getCount());
		// MessageInfo keeps the message body in getNumber and, as the pending row shows, the time
		// or status text in getSendTime.
		assertEquals("好的，周六中午见。", ((MessageInfo) list.getAdapter().getItem(1)).getNumber());

		((EditText) info.findViewById(R.id.et_sms)).setText("收到，谢谢");
		assertEquals("130/1", ((android.widget.TextView) info.findViewById(R.id.curwordslenview)).getText().toString());
		info.findViewById(R.id.btn_send).performClick();
		// The queued reply is appended after the three seeded rows, at index 3, before anything
		// has gone out.
		MessageInfo pending = (MessageInfo) list.getAdapter().getItem(3);
		assertEquals("收到，谢谢", pending.getNumber());
		assertEquals("待发送...", pending.getSendTime());
		// The shadow SmsManager holds the last sent text and its destination only after the sender
		// has run.
		Settle.runSender();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		assertEquals("13800000001", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("收到，谢谢", sms.getLastSentTextMessageParams().getText());

		// the next change of the SMS store shows it sent, and a new received message joins the list
		ContentValues v = new ContentValues();
		v.put("address", "13800000001");
		v.put("body", "好");
		resolver.insert(Uri.parse("content://sms/inbox"), v);
		// The three seeded rows, the reply and the inserted inbox message make five; waiting on
		// that count also gives the observer time to refresh the pending row's status.
		Settle.until(() -> list.getAdapter().getCount() == 5);
		assertEquals(false, "待发送...".equals(pending.getSendTime()));

		// the long-press menu: 转为短信 opens SmsNew with the message, 删除短信 deletes it
		choose(info, list, "转为短信", 1);
		Intent compose = shadowOf(info).getNextStartedActivity();
		assertEquals(SmsNew.class.getName(), compose.getComponent().getClassName());
		assertEquals("好的，周六中午见。", compose.getStringExtra("template_content"));
		// Deleting row 0 removes it from the store; the former row 1 then moves up to index 0.
		choose(info, list, "删除短信", 0);
		Cursor left = resolver.query(Uri.parse("content://sms/conversations/1"), null, null, null, null);
		assertEquals(3, left.getCount());
		left.close();
		assertEquals("好的，周六中午见。", ((MessageInfo) list.getAdapter().getItem(0)).getNumber());
	}

	// on a phone whose contacts answer nothing the screen still opens; leaving the template choice
	// without a pick keeps the typed text
	@Test
	public void noContactsAndNoTemplatePicked() throws Exception {
		// PhoneStore is not installed here, so contact lookups return nothing; the intent also
		// carries no threadId.
		SmsInfoList info = Robolectric.buildActivity(SmsInfoList.class, new Intent()
				.putExtra("phone", "13800000001").putExtra("address", "张伟")).setup().get();
		EditText edit = (EditText) info.findViewById(R.id.et_sms);
		edit.setText("收到，谢谢");
		info.findViewById(R.id.btn_seltemplate).performClick();
		Intent choose = shadowOf(info).getNextStartedActivityForResult().intent;
		shadowOf(info).receiveResult(choose, Activity.RESULT_CANCELED, null);
		assertEquals("收到，谢谢", edit.getText().toString());
	}
}
