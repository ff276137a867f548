/*
 * Covers rules inside the message screens. It checks how SmsNew parses a recipient string into
 * ContactRecords and how its byte counter fills 140-byte parts. It also checks that SmsList loads
 * conversations 30 at a time and fetches the next page when scrolled to the end.
 */
package com.qt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.R;
import com.qt.contact.model.ContactRecord;

import device.PhoneStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class MessageRulesTest {

	// "name<number>" tokens, bare numbers ("+" as "00"), full-width commas; other text is dropped
	@Test
	public void recipientsParse() {
		PhoneStore.install();
		SmsNew smsNew = Robolectric.buildActivity(SmsNew.class).setup().get();
		// Tokens split on both commas; "abc" holds no number and is dropped, the trailing comma
		// adds nothing, and "<10086>" keeps an empty name.
		List list = smsNew.parseRecipients("张伟<13800000001>，13900000003,+8613700000005, abc,<10086>,");
		StringBuilder all = new StringBuilder();
		for (Object o : list)
			all.append(((ContactRecord) o).getName()).append('<').append(((ContactRecord) o).getSortKey()).append(">;");
		// The number lives in the sort key; "+86..." becomes "0086...", and bare numbers get an
		// empty name.
		assertEquals("张伟<13800000001>;<13900000003>;<008613700000005>;<10086>;", all.toString());
	}

	// bytes left in the current 140-byte part / parts: a Chinese character counts two bytes
	@Test
	public void byteCounter() {
		PhoneStore.install();
		SmsNew smsNew = Robolectric.buildActivity(SmsNew.class).setup().get();
		EditText body = (EditText) smsNew.findViewById(R.id.et_sms_new);
		TextView left = (TextView) smsNew.findViewById(R.id.curwordslenview);
		// Seventy two-byte characters fill exactly 140 bytes: 0 left in part 1.
		body.setText(new String(new char[70]).replace("\0", "好"));
		assertEquals("0/1", left.getText().toString());
		// Two ASCII bytes bring the total to 142, opening part 2 with 2 bytes used, so 138 are
		// left.
		body.append("hi");
		assertEquals("138/2", left.getText().toString());
	}

	// the conversations come 30 at a time; the next 30 load when the list is scrolled to its end
	@Test
	public void threadsPageBy30() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		PhoneStore.install();
		// Thirty-one conversations are one more than a page, so paging can add exactly one row.
		for (int i = 0; i < 31; i++) {
			ContentValues v = new ContentValues();
			v.put("address", "1390000" + (1000 + i));
			v.put("body", "短信" + i);
			resolver.insert(Uri.parse("content://sms/inbox"), v);
		}
		SmsList smsList = Robolectric.buildActivity(SmsList.class).setup().get();
		ListView list = (ListView) smsList.findViewById(R.id.sms_list_listview);
		assertEquals(30, list.getAdapter().getCount());
		// Index 29 is the last row of the first page; idling lets the selection settle before the
		// scroll event.
		list.setSelection(29);
		shadowOf(Looper.getMainLooper()).idle();
		// State 0 is the idle scroll state; at the end of the list it loads the next page.
		new SmsListScrollListener(smsList).onScrollStateChanged(list, 0);
		assertEquals(31, list.getAdapter().getCount());
	}
}
