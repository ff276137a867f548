package com.qt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.qt.R;
import com.qt.contact.model.ContactRecord;

import device.PhoneStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class SmsSendPreListTest {

	/**
	 * ContactRecord fields are reused here: sortKey holds the number and address holds the note
	 * used as the salutation.
	 */
	static ContactRecord recipient(String name, String number, String note) {
		ContactRecord r = new ContactRecord();
		r.setName(name);
		r.setSortKey(number);
		r.setAddress(note);
		return r;
	}

	// 预览 and 发送: one message a recipient with its salutation, one edited, one unticked; sent and saved
	@Test
	public void previewAndSend() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		PhoneStore.install();
		ArrayList list = new ArrayList();
		list.add(recipient("张伟", "13800000001", "老张"));
		list.add(recipient("李娜", "13800000002", ""));
		list.add(recipient("Amy", "13900000003", ""));
		Bundle b = new Bundle();
		// as SmsNew's 预览 hands them over, the salutation dialog's save box ticked
		b.putString("template_content", "#sign#，周末快乐");
		b.putParcelableArrayList("list1", list);
		b.putString("tmpNikeChoice", "");
		b.putString("isPriChecked", "");
		b.putString("isSaveChecked", "1");
		SmsSendPreListActivity pre = Robolectric.buildActivity(SmsSendPreListActivity.class,
				new Intent().putExtras(b)).setup().get();
		ListView rows = (ListView) pre.findViewById(R.id.preSendList);
		View row = rows.getAdapter().getView(0, null, rows);
		// The first recipient has a note, so its salutation is the note rather than the name.
		assertEquals("老张，周末快乐", ((EditText) row.findViewById(R.id.list_content)).getText().toString());
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.list_select).performClick();
		EditText amy = (EditText) rows.getAdapter().getView(2, null, rows).findViewById(R.id.list_content);
		// An empty note falls back to the recipient's name.
		assertEquals("Amy，周末快乐", amy.getText().toString());
		amy.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		amy.setText("Amy，周末见");

		pre.findViewById(R.id.btn_send).performClick();
		Settle.runSender();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The last message sent goes to the third recipient, with the edited text.
		assertEquals("13900000003", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Amy，周末见", sms.getLastSentTextMessageParams().getText());
		// Ordering by _id lists the sent box in send order; the unticked second recipient does not
		// appear in it.
		Cursor saved = resolver.query(Uri.parse("content://sms/sent"), new String[] { "address", "body" },
				null, null, "_id");
		StringBuilder all = new StringBuilder();
		while (saved.moveToNext())
			all.append(saved.getString(0)).append(' ').append(saved.getString(1)).append(';');
		saved.close();
		// Each row is the address and body joined by a space and ended with a semicolon.
		assertEquals("13800000001 老张，周末快乐;13900000003 Amy，周末见;", all.toString());
	}
}
