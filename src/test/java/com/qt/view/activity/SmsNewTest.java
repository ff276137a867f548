/*
 * Robolectric tests for composing a message in SmsNew. They pick recipients from recent calls,
 * type and suggest more, review them in ContactSecondActivity and feed that screen's result back.
 * They also insert the salutation mark through its dialog and hand the whole draft to the preview
 * screen. Every step uses the same activity, so each assertion depends on the recipients and body
 * left by the step before. Results between activities are delivered by hand with receiveResult,
 * because Robolectric does not run the started activity on its own.
 */
package com.qt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.contact.model.ContactRecord;

import device.PhoneStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class SmsNewTest {

	// 主动发送: recipients from a recent call, typed and reviewed, suggestions, the salutation mark
	// with its word history, 预览
	@Test
	public void compose() throws Exception {
		PhoneStore.install();
		PhoneStore.seed(RuntimeEnvironment.getApplication().getContentResolver());
		SmsNew smsNew = Robolectric.buildActivity(SmsNew.class,
				new Intent(RuntimeEnvironment.getApplication(), SmsNew.class)).setup().get();
		// the named recent calls, newest first
		LinearLayout recent = (LinearLayout) smsNew.findViewById(R.id.nearman);
		// Only named recent calls become buttons: three after seeding, newest first.
		assertEquals(3, recent.getChildCount());
		Button call = (Button) recent.getChildAt(0);
		assertEquals("张伟", call.getText().toString());
		call.performClick();
		smsNew.recipientsEdit.append("13900000003");
		// A call button adds name<number> followed by a comma, so the appended digits form a
		// second, unnamed recipient.
		assertEquals("张伟<13800000001>,13900000003", smsNew.recipientsEdit.getText().toString());
		// runQueryOnBackgroundThread is called directly on the test thread, which checks the
		// suggestion query for a name prefix without showing the dropdown.
		Cursor suggested = smsNew.contactSuggestAdapter.runQueryOnBackgroundThread("李");
		suggested.moveToFirst();
		assertEquals("李娜<13800000002>", smsNew.contactSuggestAdapter.convertToString(suggested).toString());
		suggested.close();

		// a touch at the field's right end reviews the recipients in ContactSecondActivity
		smsNew.recipientsEdit.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, 10000, 1, 0));
		Intent review = shadowOf(smsNew).getNextStartedActivity();
		ContactSecondActivity second = Robolectric.buildActivity(ContactSecondActivity.class, review).setup().get();
		ListView rows = second.getListView();
		// Toggling row 1's box drops the typed number from the result, leaving only the first
		// recipient with its trailing comma.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.ckSelect).performClick();
		second.findViewById(R.id.btn_ok).performClick();
		shadowOf(smsNew).receiveResult(review, Activity.RESULT_OK, shadowOf(second).getResultIntent());
		assertEquals("张伟<13800000001>,", smsNew.recipientsEdit.getText().toString());
		smsNew.recipientsEdit.append("13900000003");

		EditText body = (EditText) smsNew.findViewById(R.id.et_sms_new);
		body.setText("，周末快乐");
		body.setSelection(0);
		// The cursor is at 0, so the mark is inserted in front of the body.
		smsNew.findViewById(R.id.btn_sign).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.temp_nike_rb0_tv).performClick();
		dialog.findViewById(R.id.chk_prefix).performClick();
		((EditText) dialog.findViewById(R.id.temp_nikename_et1)).setText("亲爱的");
		dialog.findViewById(R.id.btn_nike_ok).performClick();
		// The dialog's OK posts its changes, so the main looper is idled for them to reach the
		// body before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("#sign#，周末快乐", body.getText().toString());
		// the prefix typed before is offered the next time
		smsNew.findViewById(R.id.btn_sign).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A touch far to the right of the prefix field opens a popup of words saved earlier; its
		// first entry is the prefix just typed.
		dialog.findViewById(R.id.temp_nikename_et1).dispatchTouchEvent(MotionEvent.obtain(0,
				SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10000, 1, 0));
		ListView words = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.temp_nikename_list);
		shadowOf(words).performItemClick(0);
		assertEquals("亲爱的", ((EditText) dialog.findViewById(R.id.temp_nikename_et1)).getText().toString());
		// Cancelling this second dialog leaves the body and its counter as the first dialog left
		// them.
		dialog.findViewById(R.id.btn_nike_cancel).performClick();
		assertEquals("124/1", ((TextView) smsNew.findViewById(R.id.curwordslenview)).getText().toString());

		smsNew.findViewById(R.id.btn_PreSms).performClick();
		Intent preview = shadowOf(smsNew).getNextStartedActivity();
		assertEquals(SmsSendPreListActivity.class.getName(), preview.getComponent().getClassName());
		// tmpNikeChoice joins the chosen option, the prefix and a third field with #_#; the third
		// was never set, so it shows as null.
		assertEquals("0#_#亲爱的#_#null", preview.getStringExtra("tmpNikeChoice"));
		ArrayList list = preview.getExtras().getParcelableArrayList("list1");
		assertEquals(2, list.size());
		assertEquals("张伟", ((ContactRecord) list.get(0)).getName());
		// The typed number becomes a ContactRecord with no name and the number in sortKey.
		assertEquals("13900000003", ((ContactRecord) list.get(1)).getSortKey());
	}

	// 选择模板 and back without a choice: the body stays
	@Test
	public void templatePickerLeftWithoutAChoiceKeepsTheBody() {
		PhoneStore.install();
		SmsNew smsNew = Robolectric.buildActivity(SmsNew.class).setup().get();
		EditText body = (EditText) smsNew.findViewById(R.id.et_sms_new);
		body.setText("周末快乐");
		// A stale choice must not leak into the body when the picker returns RESULT_CANCELED.
		AppConfig.chosenTemplate = "上次选的模板"; // left by an earlier choice
		smsNew.findViewById(R.id.btn_seltemplate).performClick();
		shadowOf(smsNew).receiveResult(shadowOf(smsNew).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertEquals("周末快乐", body.getText().toString());
	}
}
