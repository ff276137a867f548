/*
 * Exercises the sent-box tabs: 普通 for single sends and 群发 for batches. Histories are saved through
 * AppUtils, and the static send queue stands for the background sender still having work.
 * Clear-all must be refused while the queue is not empty and must succeed once it is. Both tabs
 * load asynchronously, so the test waits on their adapters.
 */
package com.qt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.model.AccountInfo;
import com.qt.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class OutboxTabActivityTest {

	/**
	 * Reads the text of one TextView inside a rendered list row.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	// 清空 and its confirmation
	static void clearAll(android.app.Activity tab) {
		tab.findViewById(R.id.btn_clearAll).performClick();
		// Clear-all asks for confirmation first; the positive button confirms, and the idle runs
		// the work it posts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// 已发: 普通 lists single sends with their state, a tap opens the conversation, clear all waits for
	// the queue; 群发 lists batches by time with their count and children, refreshes and clears likewise
	@Test
	public void sentBox() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LinkedHashMap single = new LinkedHashMap();
		AccountInfo queued = new AccountInfo("s1", "13800000001", "张伟", "", "你好", "0", "", "0");
		single.put("13800000001", queued);
		// Two separate saves, the single send and the two-recipient batch, which the tabs list
		// apart.
		AppUtils.saveSendHistory("0", app, single);
		LinkedHashMap batch = new LinkedHashMap();
		batch.put("13800000002", new AccountInfo("b1", "13800000002", "李娜", "", "节日快乐", "0", "", "1"));
		batch.put("13900000003", new AccountInfo("b2", "13900000003", "Amy", "", "节日快乐", "0", "", "1"));
		AppUtils.saveSendHistory("0", app, batch);
		AppConfig.sendQueue.clear();
		// Leaving the single send in the queue makes its row read 待发送 and blocks clearing.
		AppConfig.sendQueue.add(queued);

		OutboxTabActivity tabs = Robolectric.buildActivity(OutboxTabActivity.class,
				new Intent(app, OutboxTabActivity.class)).setup().get();
		OutboxDanfaActivity danfa = (OutboxDanfaActivity) tabs.getCurrentActivity();
		ListView list = (ListView) danfa.findViewById(R.id.outbox_danfa_list);
		Settle.until(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张伟 13800000001|你好|待发送", text(row, R.id.sendMan) + "|" + text(row, R.id.sendBody)
				+ "|" + text(row, R.id.isSent));
		shadowOf(list).performItemClick(0);
		assertEquals("13800000001", shadowOf(danfa).getNextStartedActivity().getStringExtra("phone"));

		// With the queue non-empty, clearing shows the busy toast and the row stays.
		clearAll(danfa);
		assertEquals("后台发送服务运行中, 请稍候再操作!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		// Once the queue is empty, the same confirm empties the list.
		AppConfig.sendQueue.clear();
		clearAll(danfa);
		assertEquals(0, list.getAdapter().getCount());

		// Tab 1 is 群发, whose current activity holds the grouped adapter.
		tabs.getTabHost().setCurrentTab(1);
		OutboxQunfaActivity qunfa = (OutboxQunfaActivity) tabs.getCurrentActivity();
		ExpandableListView groups = (ExpandableListView) qunfa.findViewById(R.id.expandableListView);
		// The two batch records form a single group whose header counts 2 people.
		Settle.until(() -> qunfa.adapter.getGroupCount() == 1);
		assertEquals("2人", text(qunfa.adapter.getGroupView(0, false, null, groups), R.id.sendTotal));
		// Child index 1 is the second recipient, in the order the batch map was filled.
		assertEquals("Amy 13900000003", text(qunfa.adapter.getChildView(0, 1, true, null, groups), R.id.sendMan));
		// Refresh disables the button while it reloads; waiting for it to be enabled again means
		// the reload is done, and the one group is still there.
		qunfa.findViewById(R.id.btn_refresh).performClick();
		Settle.until(() -> qunfa.refreshButton.isEnabled());
		assertEquals(1, qunfa.adapter.getGroupCount());
		// Requeuing the single send blocks the batch clear in the same way; emptying the queue
		// lets it through.
		AppConfig.sendQueue.add(queued);
		clearAll(qunfa);
		assertEquals(1, qunfa.adapter.getGroupCount());
		AppConfig.sendQueue.clear();
		clearAll(qunfa);
		assertEquals(0, qunfa.adapter.getGroupCount());
	}
}
