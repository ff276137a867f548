/*
 * Robolectric tests of the contact picker that SmsNew opens. They cover the contact list with its
 * letter bar and search, groups and their members, the recent-numbers tab with its filter, and the
 * nickname editor. Each test seeds the phone's data through PhoneStore and builds the picker from
 * the exact intent SmsNew started, so the chosen numbers can be fed back to SmsNew. A selection
 * lands in ContactCache.contactMap, keyed by number.
 */
package com.qt.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qt.R;
import com.qt.contact.model.ContactCache;
import com.qt.db.DatabaseManager;
import com.qt.view.activity.SmsNew;

import device.PhoneStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactPickerTest {

	SmsNew smsNew;
	Intent pick;
	MainTabActivity tabs;
	ActivityController<MainTabActivity> tabsRun;

	// SmsNew's add-contacts button starts the picker for result 1
	@Before
	public void start() throws Exception {
		// PhoneStore is installed and seeded before any activity queries the content resolver.
		PhoneStore.install();
		PhoneStore.seed(RuntimeEnvironment.getApplication().getContentResolver());
		smsNew = Robolectric.buildActivity(SmsNew.class).setup().get();
		smsNew.findViewById(R.id.btnAddContacts).performClick();
		// The intent SmsNew started for a result is kept, both to build the picker and to hand the
		// result back later with receiveResult.
		pick = shadowOf(smsNew).getNextStartedActivityForResult().intent;
		tabsRun = Robolectric.buildActivity(MainTabActivity.class, pick).setup();
		tabs = tabsRun.get();
		// Runs the loads the tabs posted while they were created, so the lists are filled before a
		// test reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// a tab's activity; Robolectric's ShadowActivity answers getParent() from its own field
	Activity tab(String id) {
		Activity child = tabs.getLocalActivityManager().getActivity(id);
		// With the parent set, a tab's finish and result reach the host, as they do on a device.
		shadowOf(child).setParent(tabs);
		return child;
	}

	// 联系人: rows by sort key, the letter bar jumps, a tap selects, confirm returns OK
	@Test
	public void pickFromContacts() {
		ContactsActivity contacts = (ContactsActivity) tab("Contact");
		ListView list = (ListView) contacts.findViewById(R.id.lvperson);
		// The seeded store holds five contacts.
		assertEquals(5, list.getAdapter().getCount());
		View bar = contacts.findViewById(R.id.MyLetterListView01);
		// The bar has 27 equal slots, "#" and then A to Z, and y is the middle of the last one.
		// Example: a height of 270 gives y = 270 × 26.5 / 27 = 265.
		float y = bar.getHeight() * (26 + 0.5f) / 27; // "Z", the last of "#", A-Z
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("Z", contacts.overlayView.getText().toString());
		// Row 4 is the last row, and tapping it adds its number to the selection.
		shadowOf(list).performItemClick(4);
		assertTrue(ContactCache.contactMap.containsKey("13800000001"));
		contacts.findViewById(R.id.btn_send).performClick();
		assertTrue(tabs.isFinishing());
		// Confirming finishes the host with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf((Activity) tabs).getResultCode());
		// the caller reads the picked contacts
		shadowOf(smsNew).receiveResult(pick, Activity.RESULT_OK, null);
		// Each pick is written as "name<number>" followed by a comma.
		assertEquals("张伟<13800000001>,", ((TextView) smsNew.findViewById(R.id.myAutoCompleteTextView)).getText().toString());
	}

	// 联系人: the letter overlay stays through leaving and returning; dragging on an empty search result
	@Test
	public void overlayAfterReturnAndDragOnNoMatch() {
		ContactsActivity contacts = (ContactsActivity) tab("Contact");
		// Two full leave-and-return cycles. After them the overlay must still be attached to the
		// window.
		tabsRun.pause().stop().restart().start().resume();
		tabsRun.pause().stop().restart().start().resume();
		assertNotNull(contacts.overlayView.getParent()); // still in the window manager
		ListView list = (ListView) contacts.findViewById(R.id.lvperson);
		((EditText) contacts.findViewById(R.id.et_search)).setText("无此人");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		// A drag over the empty list must not throw; the test has no assert after it.
		list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 5, 5, 0));
	}

	// 联系人: the name search keeps the matching rows; 批量选择 takes the rows on screen to SmsNew
	@Test
	public void searchAndSelectVisible() {
		ContactsActivity contacts = (ContactsActivity) tab("Contact");
		ListView list = (ListView) contacts.findViewById(R.id.lvperson);
		EditText search = (EditText) contacts.findViewById(R.id.et_search);
		search.setText("王");
		// Two seeded names contain the searched character.
		assertEquals(2, list.getAdapter().getCount());
		search.setText("");
		// After the search is cleared, the main looper is run before the list is counted again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, list.getAdapter().getCount());
		// Only two rows fit on Robolectric's screen, and batch selection takes exactly those rows.
		assertEquals(2, list.getChildCount()); // Amy and 李娜 fill the screen
		contacts.findViewById(R.id.btn_more).performClick();
		contacts.findViewById(R.id.btn_send).performClick();
		shadowOf(smsNew).receiveResult(pick, Activity.RESULT_OK, null);
		// The result lists the visible rows in their on-screen order.
		assertEquals("Amy<13900000003>,李娜<13800000002>,", ((TextView) smsNew.findViewById(R.id.myAutoCompleteTextView)).getText().toString());
	}

	// 群组: a group name ending in a colon shows its empty part after the colon
	@Test
	public void groupNameEndingInAColon() {
		android.content.ContentValues group = new android.content.ContentValues();
		// A title ending in a colon leaves nothing after it, so row 2 must show an empty name.
		group.put("title", "同学:");
		tabs.getContentResolver().insert(android.provider.ContactsContract.Groups.CONTENT_URI, group);
		tabs.getTabHost().setCurrentTab(1);
		ListView list = (ListView) tab("Group").findViewById(R.id.azList);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("", ((TextView) row.findViewById(R.id.groupName)).getText().toString());
	}

	// 群组: member counts with the ungrouped entry; the group's members load in the background
	@Test
	public void pickGroupMembers() throws Exception {
		tabs.getTabHost().setCurrentTab(1);
		GroupConActivity groups = (GroupConActivity) tab("Group");
		ListView list = (ListView) groups.findViewById(R.id.azList);
		// Two seeded groups plus the ungrouped entry, which sits at row 2 with two members.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("未分组", ((TextView) row.findViewById(R.id.groupName)).getText().toString());
		assertEquals("(2)", ((TextView) row.findViewById(R.id.groupNum)).getText().toString());
		shadowOf(list).performItemClick(0);
		// The group tap starts the members screen through the application, so the intent is read
		// from the application's shadow.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		GroupPhoneActivity members = Robolectric.buildActivity(GroupPhoneActivity.class, open).setup().get();
		ListView phones = (ListView) members.findViewById(R.id.PhoneNumberList);
		// At most 100 rounds of 20 ms. The select-all box shows only after the background load of
		// the members has finished.
		for (int i = 0; i < 100 && members.selectAllBox.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, phones.getAdapter().getCount());
		members.selectAllBox.performClick();
		// Select-all puts both members into the selection.
		assertEquals(2, ContactCache.contactMap.size());
		members.findViewById(R.id.send).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(members).getResultCode());
		// The members screen's result is handed back by hand with request code 1.
		groups.onActivityResult(1, Activity.RESULT_OK, null);
		assertTrue(groups.isFinishing()); // on a phone a tab's finish() finishes its host too
		assertEquals(Activity.RESULT_OK, shadowOf((Activity) tabs).getResultCode());
	}

	// the row's edit button: ActionDialog's OK stores the built name as the note, the row shows it
	@Test
	public void editNickname() {
		ListView list = (ListView) tab("Contact").findViewById(R.id.lvperson);
		// Before the edit, row 4 shows its stored nickname as the note.
		View row = list.getAdapter().getView(4, null, list);
		assertEquals("昵称:老张", ((TextView) row.findViewById(R.id.info)).getText().toString());
		row.findViewById(R.id.btn_edit_info).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) dialog.findViewById(R.id.temp_nike_rb0)).setChecked(true);
		((EditText) dialog.findViewById(R.id.num1)).setText("1");
		((EditText) dialog.findViewById(R.id.num2)).setText("2");
		// The first name option is chosen and the dialog's two number fields are set to 1 and 2
		// before OK.
		dialog.findViewById(R.id.btn_nike_ok).performClick();
		// Runs the reload that the save posted, so the rebuilt row shows the new note.
		shadowOf(Looper.getMainLooper()).idle();
		row = list.getAdapter().getView(4, null, list);
		assertEquals("昵称:张伟", ((TextView) row.findViewById(R.id.info)).getText().toString());
	}

	// 最近: one row a number; 过滤已发 hides the numbers the app has sent to
	@Test
	public void recentCallsAndFilter() {
		// A history row marks the second seeded number as already sent to.
		new DatabaseManager(tabs).insert("sendSMSHis", new String[] { "_id", "ContactNumber", "DisplayName", "SMSBody" },
				new String[] { "1", "13800000002", "李娜", "hi" });
		android.content.ContentValues call = new android.content.ContentValues();
		call.put("number", "13800000001");
		call.put("date", System.currentTimeMillis());
		// A call-log entry for the first seeded number. The list stays one row per number, so it
		// shows 4 rows.
		tabs.getContentResolver().insert(android.provider.CallLog.Calls.CONTENT_URI, call);
		tabs.getTabHost().setCurrentTab(2);
		ContactsLastActivity recent = (ContactsLastActivity) tab("last");
		ListView list = (ListView) recent.findViewById(R.id.lvperson);
		assertEquals(4, list.getAdapter().getCount());
		Button filter = (Button) recent.findViewById(R.id.btn_Filter);
		// Filtering hides the one number already sent to, 4 rows drop to 3, and the button text
		// switches. A second click restores both.
		filter.performClick();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("显示全部", filter.getText().toString());
		filter.performClick();
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("过滤已发", filter.getText().toString());
		// Row 0 is the number just called, so only that number gets selected.
		shadowOf(list).performItemClick(0);
		assertTrue(ContactCache.contactMap.containsKey("13800000001"));
		assertFalse(ContactCache.contactMap.containsKey("13800000002"));
		// the name search; a quote in it is a plain character
		EditText search = (EditText) recent.findViewById(R.id.et_search);
		search.setText("张");
		assertEquals(1, list.getAdapter().getCount());
		// A quote in the search text must give no rows and no query error.
		search.setText("O'");
		assertEquals(0, list.getAdapter().getCount());
	}
}
