/*
 * Drives the fourth tab of the contact picker, ExtendMain, from a new message screen. Before login
 * it shows a demo book whose picked number goes back to the caller; after a login through
 * ExtendLoginActivity it shows the synced book and drops the demo pick. Network work runs off the
 * main thread, so waitFor drains the main looper while it polls for a result.
 */
package com.qt.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.qt.R;
import com.qt.contact.activity.MainTabActivity;
import com.qt.contact.model.ContactCache;
import com.qt.view.activity.SmsNew;
import com.qt.view.activity.SmsSendPreListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtendMainTest {

	/**
	 * Polls up to 250 times with 20 ms between tries, about five seconds, and idles the main
	 * looper each round so results posted from background threads are delivered; the final assert
	 * fails the test on timeout.
	 */
	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	// the fourth tab: the demo book before login, a pick returns; after a login the synced book
	@Test
	public void demoBookThenLoginSync() throws Exception {
		// The login and the sync both talk to this server, so it must be running before any click.
		server.Server.ensureStarted();
		SmsNew smsNew = Robolectric.buildActivity(SmsNew.class).setup().get();
		smsNew.findViewById(R.id.btnAddContacts).performClick();
		// The add-contacts click starts the picker for a result; its intent is kept to build the
		// tabs and to return the result later.
		Intent pick = shadowOf(smsNew).getNextStartedActivityForResult().intent;
		// The tab activity is built from the pick intent, so it runs in pick mode.
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, pick).setup().get();
		// Index 3 is the fourth tab, whose child activity is registered under the id "extend".
		tabs.getTabHost().setCurrentTab(3);
		shadowOf(Looper.getMainLooper()).idle(); // lays out the rows a tap hands on
		ExtendMain main = (ExtendMain) tabs.getLocalActivityManager().getActivity("extend");
		// Sets the child's parent to the tab activity, so the result set on send is the one read
		// from the tabs below.
		shadowOf(main).setParent(tabs);
		ListView groups = (ListView) main.findViewById(R.id.azList);
		ListView phones = (ListView) main.findViewById(R.id.PhoneNumberList);
		assertEquals(4, groups.getAdapter().getCount()); // 同事, 朋友, 客户 and 说明
		// Position 1 is the second group, which holds two numbers in the demo book.
		shadowOf(groups).performItemClick(1);
		assertEquals(2, phones.getAdapter().getCount());
		// Tapping the first number adds 13900000003 to the shared ContactCache.contactMap.
		shadowOf(phones).performItemClick(0);
		assertTrue(ContactCache.contactMap.containsKey("13900000003"));
		main.findViewById(R.id.send).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf((Activity) tabs).getResultCode());
		// the caller reads the pick (the book has no notes) and previews it
		shadowOf(smsNew).receiveResult(pick, Activity.RESULT_OK, null);
		((EditText) smsNew.findViewById(R.id.et_sms_new)).setText("hi");
		// With a pick returned and text entered, preview starts SmsSendPreListActivity.
		smsNew.findViewById(R.id.btn_PreSms).performClick();
		assertEquals(SmsSendPreListActivity.class.getName(),
				shadowOf(smsNew).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.synchrodata).performClick();
		// The sync button starts the login through the application, so its intent is read from the
		// application's shadow rather than the activity's.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ExtendLoginActivity login = Robolectric.buildActivity(ExtendLoginActivity.class, open).setup().get();
		((EditText) login.findViewById(R.id.user)).setText("zhangsan");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.loginBtn).performClick();
		// The login finishes itself only after the server accepts the account.
		waitFor(login::isFinishing);
		// The login's result is handed to the extend screen by hand, with request code 1.
		main.onActivityResult(1, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// The synced book replaces the demo groups, so three groups appear, with 客户 first.
		waitFor(() -> groups.getAdapter().getCount() == 3); // 客户, 同事 and 说明
		assertEquals("客户", ((GroupItem) groups.getAdapter().getItem(0)).getTitle());
		assertEquals(2, phones.getAdapter().getCount());
		assertFalse(ContactCache.contactMap.containsKey("13900000003")); // the demo pick is dropped
		assertFalse(main.getSharedPreferences("EXTEND", 0).contains("PASSWORD")); // remember unchecked
	}

	// a wrong password: the login screen stays, with the failure toast
	@Test
	public void wrongPasswordKeepsTheLoginScreen() throws Exception {
		// Checks the same login against the server with a wrong password.
		server.Server.ensureStarted();
		ExtendLoginActivity login = Robolectric.buildActivity(ExtendLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user)).setText("zhangsan");
		((EditText) login.findViewById(R.id.password)).setText("000000");
		login.findViewById(R.id.loginBtn).performClick();
		// The failure is reported by a toast from the background login, so the test waits for any
		// toast before reading its text.
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("用户验证失败,请检查网络或者账号密码是否正确！", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}
}
