/*
 * Robolectric tests of the OK button of ActionDialog, opened over a plain Activity. setUp imitates
 * the caller by setting the dialog's static page name and callback handler. ok() drives one dialog
 * through its latest AlertDialog and its public check boxes and fields, then idles the main looper
 * so that the handler's message arrives before the asserts. The tests check the "#_#" strings
 * written to AppConfig.nickChoice, the toasts that refuse bad input, and the order of suggested
 * words.
 */
package com.qt.view.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.qt.R;
import com.qt.application.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The salutation dialog's OK: the "#_#" setting of each mode, its checks, and the word history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionDialogTest {

	/**
	 * The host activity, which is needed for building each dialog.
	 */
	Activity screen;
	/**
	 * The "from" value of the last message that reached the callback; null means no message
	 * arrived.
	 */
	String told;

	@Before
	public void setUp() {
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		// as SmsNew sets them before it opens the dialog
		ActionDialog.pageName = "SmsNew";
		// The handler runs on the main looper, so a message is only handled after ok() idles that
		// looper.
		ActionDialog.callbackHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				told = msg.getData().getString("from");
			}
		};
		// AppConfig fields are static and outlive a test, so the setting is cleared before each
		// one.
		AppConfig.nickChoice = "";
	}

	ActionDialog open() {
		// Cleared for each dialog so that a null after a refused OK shows that this dialog sent
		// nothing.
		told = null;
		return new ActionDialog(screen);
	}

	/** Chooses the mode by its label, fills the texts (null: box left unticked), presses OK. */
	static void ok(ActionDialog d, int label, String prefix, String suffix) {
		AlertDialog view = ShadowAlertDialog.getLatestAlertDialog();
		view.findViewById(label).performClick();
		((EditText) view.findViewById(R.id.temp_nikename_et1)).setText(prefix == null ? "小" : prefix);
		d.prefixCheck.setChecked(prefix != null);
		((EditText) view.findViewById(R.id.temp_nikename_et2)).setText(suffix == null ? "总" : suffix);
		d.suffixCheck.setChecked(suffix != null);
		view.findViewById(R.id.btn_nike_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// each mode writes the setting that SmileyParser reads; an unticked box's text is left out
	@Test
	public void okWritesTheSettingOfEachMode() {
		// For example, mode 3 with range 2 to 3, the prefix unticked and the suffix 经理 gives
		// "3#_#2#_#3#_#null#_#经理": the range goes ahead of the two texts, and an unticked text is
		// written as null.
		String[] expected = { "0#_#亲爱的#_#null", "1#_#null#_#总", "2#_#老#_#先生", "3#_#2#_#3#_#null#_#经理" };
		int[] labels = { R.id.temp_nike_rb0_tv, R.id.temp_nike_rb1_tv, R.id.temp_nike_rb2_tv, R.id.temp_nike_rb3_tv };
		String[][] texts = { { "亲爱的", null }, { null, "总" }, { "老", "先生" }, { null, "经理" } };
		for (int i = 0; i < 4; i++) {
			ActionDialog d = open();
			// Only mode 3 takes the range and the two extra ticks; the other modes are checked
			// with their defaults.
			if (i == 3) {
				d.numStart.setText("2");
				d.numEnd.setText("3");
				d.preferNoteCheck.setChecked(true);
				d.saveCheck.setChecked(true);
			}
			ok(d, labels[i], texts[i][0], texts[i][1]);
			assertEquals(expected[i], AppConfig.nickChoice);
			assertEquals("SmsNew", told);
		}
		// the preview screen reads these two ticks
		assertEquals("1", AppConfig.nickPrimaryFlag);
		assertEquals("1", AppConfig.nickSaveFlag);
	}

	// a bad range or a ticked empty text keeps the dialog open and tells nobody
	@Test
	public void okRefusesABadRangeOrAnEmptyTickedText() {
		ActionDialog d = open();
		d.numStart.setText("3");
		d.numEnd.setText("2");
		// A start of 3 after an end of 2 is refused with the range toast.
		ok(d, R.id.temp_nike_rb3_tv, null, null);
		assertEquals("提取字数范围有误!", ShadowToast.getTextOfLatestToast());
		// An empty end is refused too; only the toast count is checked, which rises to 2.
		d.numEnd.setText("");
		ok(d, R.id.temp_nike_rb3_tv, null, null);
		assertEquals(2, ShadowToast.shownToastCount());
		d.numEnd.setText("3");
		// A ticked text that is empty is refused, with a toast that names the prefix, the suffix
		// or both.
		ok(d, R.id.temp_nike_rb0_tv, "", null);
		assertEquals("前面加文字不能为空!", ShadowToast.getTextOfLatestToast());
		ok(d, R.id.temp_nike_rb0_tv, null, "");
		assertEquals("后面加文字不能为空!", ShadowToast.getTextOfLatestToast());
		ok(d, R.id.temp_nike_rb0_tv, "", "");
		assertEquals("前面和后面加文字不能为空!", ShadowToast.getTextOfLatestToast());
		// None of the five refused OKs sent a message.
		assertNull(told);
	}

	// a word used on OK is offered first next time; a new word is added, the one before goes back
	@Test
	public void usedWordsAreOfferedFirst() {
		ok(open(), R.id.temp_nike_rb0_tv, null, "阿姨");
		ActionDialog d = open();
		d.showSuggestions(d.suffixEdit, "suffix_name");
		assertEquals("阿姨", d.suggestions.get(0));
		// The list keeps its length of 15 when a used word moves to the front.
		assertEquals(15, d.suggestions.size());
		ok(d, R.id.temp_nike_rb0_tv, null, "经理");
		d = open();
		d.showSuggestions(d.suffixEdit, "suffix_name");
		assertEquals("经理", d.suggestions.get(0));
		// After 经理 is used it comes first, 先生 is next, and 阿姨, used before, drops to the last
		// place, index 14, so the list stays 15 long.
		assertEquals("先生", d.suggestions.get(1));
		assertEquals("阿姨", d.suggestions.get(14));
		assertEquals(15, d.suggestions.size());
	}
}
