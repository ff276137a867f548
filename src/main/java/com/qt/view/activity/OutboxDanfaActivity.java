/*
 * Shows the single-send outbox as a flat list. onCreate binds the buttons, the progress bar and
 * the list view to an adapter. Each onResume reapplies the stored per-column font sizes, picks
 * skin or default backgrounds, shows the progress bar and starts a fresh load task. loadSmsList
 * queries history rows of smsType 0, joined with the broadcast-receive table, and turns each row
 * into one "@gyg@"-separated string under the key smsInfo. Before every font increase or decrease,
 * each column's stored size is reloaded first, so each step starts from the persisted value.
 */
package com.qt.view.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qt.R;
import com.qt.db.DatabaseManager;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表示发件箱Tab中的普发（单发）短信页签。
 */
public class OutboxDanfaActivity extends AdjustFontSizeActivity {

	Context context = this;
	/** 普发短信列表，元素为Map对象，Key有：smsInfo。 */
	List smsList = null;
	private ListView listView;// 普发短信列表视图
	OutboxDanfaAdapter adapter;// 普发短信列表绑定适配器
	private RelativeLayout footerBar;// 底部按钮栏，用于设置背景（皮肤）
	private Button clearAllButton;//清空所有
	Button refreshButton;//刷新
	private boolean hasSkin = false;// 是否有皮肤
	String skinPackageName = "";// 皮肤包名
	private RelativeLayout mainLayout;//主布局，用于设置背景（皮肤）
	ProgressBar progressBar;//读取SMS对象进度条，显示/隐藏
	OutboxLoadTask loadTask;// 异步读取普发短信任务

	int sendManColumn;// "收件人"列调节的字体大小，用于普调用/恢复
	int sendTimeColumn;// "发件时间"列调节的字体大小，用于普调用/恢复
	int isSentColumn;// "是否成功"列调节的字体大小，用于普调用/恢复
	int sendBodyColumn;// "短信内容"列调节的字体大小，用于普调用/恢复
	int childLayoutRes = R.layout.outbox_list_item_child;

	Handler refreshHandler = new OutboxRefreshHandler(
			OutboxDanfaActivity.this);

	// 刷新
	private View.OnClickListener refreshClickListener = new OutboxRefreshClickListener(
			OutboxDanfaActivity.this);
	
	// 清空所有
	private View.OnClickListener clearAllClickListener = new DeleteAllClickListener(
			OutboxDanfaActivity.this);

	/**
	 * SMS列表元素内容。
	 * 
	 * @return 普发短信列表元素内容
	 */
	final List loadSmsList() {
		// This local list shadows the smsList field, so the field is left untouched and the caller
		// receives the result through the return value.
		List smsList = new ArrayList();
		Map map = new HashMap();
		DatabaseManager sqLiteDatabase = null;
		Cursor cursor = null;
		try {
			sqLiteDatabase = new DatabaseManager(context);
			// The left join keeps history rows that have no matching receive row; for those rows
			// the B columns come back null.
			String tableName = "sendSMSHis A left join smsBroadcastReceive B on A._id=B._id";
			// The whole column list is one comma-separated string in a single array element, and
			// it is handed to the query as is.
			String[] columns = { "A.SendTime, A.ContactNumber, A.DisplayName, A.SMSBody, A.isHandle, A.isSent, B.isSent" };
			String where = "A.smsType=0";
			// Rows come newest batch first, then newest send time within a batch.
			String orderBy = "A.executeTime desc, A.SendTime desc";
			cursor = sqLiteDatabase.query(tableName, columns, where,
					null, null, orderBy);
			// Any exception from the query or from a row lands in the empty catch below, and the
			// method then returns the rows added up to that point.
			while (cursor.moveToNext()) {
				map = new HashMap();
				StringBuffer sb = new StringBuffer("");
				String sendTime = cursor.getString(0);
				if (sendTime != null && !sendTime.equals("")) {
					// Only the first 16 characters of the send time are kept; an empty or null
					// time leaves the first field empty.
					sb.append(sendTime.substring(0, 16));
				}
				// Field order is send time, contact number, display name, body, isHandle and sent
				// status, joined by "@gyg@"; a null column is appended as the text "null".
				sb.append("@gyg@");
				sb.append(cursor.getString(1));
				sb.append("@gyg@");
				sb.append(cursor.getString(2));
				sb.append("@gyg@");
				sb.append(cursor.getString(3));
				sb.append("@gyg@");
				sb.append(cursor.getString(4));
				sb.append("@gyg@");
				String sentOld = cursor.getString(5);
				String sentNew = cursor.getString(6);
				// The receive table's isSent wins whenever it is non-empty; otherwise the history
				// row's own isSent is used.
				if (sentNew != null && !sentNew.equals("")) {
					sb.append(sentNew);
				} else {
					sb.append(sentOld);
				}
				map.put("smsInfo", sb.toString());
				smsList.add(map);
			}
		} catch (Exception e) {
		} finally {
			// The cursor is closed before the database it came from, on success and on failure
			// alike.
			if (cursor != null)
				cursor.close();
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		return smsList;
	}

	/**
	 * 重写父类调节字体大小方法，调整字体大小。
	 */
	@Override
	public final void onFontSizeIncreased() {
		// Each column reloads its stored size and then increases it from that value; the adapter
		// goes in the flat-list slot and null in the expandable slot.
		sendManColumn = loadFontSize(16,
				childLayoutRes, R.id.sendMan);
		sendManColumn = increaseFontSize("ListView",
				sendManColumn, childLayoutRes, R.id.sendMan, adapter, null);
		sendTimeColumn = loadFontSize(16,
				childLayoutRes, R.id.sendTime);
		sendTimeColumn = increaseFontSize("ListView",
				sendTimeColumn, childLayoutRes, R.id.sendTime, adapter, null);
		isSentColumn = loadFontSize(16,
				childLayoutRes, R.id.isSent);
		isSentColumn = increaseFontSize("ListView", isSentColumn,
				childLayoutRes, R.id.isSent, adapter, null);
		sendBodyColumn = loadFontSize(16,
				childLayoutRes, R.id.sendBody);
		sendBodyColumn = increaseFontSize("ListView",
				sendBodyColumn, childLayoutRes, R.id.sendBody, adapter, null);
	}

	/**
	 * 重写父类调节字体大小方法，调整字体大小。
	 */
	@Override
	public final void onFontSizeDecreased() {
		// Same sequence as the increase, but each column shrinks from its reloaded stored size.
		sendManColumn = loadFontSize(16,
				childLayoutRes, R.id.sendMan);
		sendManColumn = decreaseFontSize("ListView",
				sendManColumn, childLayoutRes, R.id.sendMan, adapter, null);
		sendTimeColumn = loadFontSize(16,
				childLayoutRes, R.id.sendTime);
		sendTimeColumn = decreaseFontSize("ListView",
				sendTimeColumn, childLayoutRes, R.id.sendTime, adapter, null);
		isSentColumn = loadFontSize(16,
				childLayoutRes, R.id.isSent);
		isSentColumn = decreaseFontSize("ListView", isSentColumn,
				childLayoutRes, R.id.isSent, adapter, null);
		sendBodyColumn = loadFontSize(16,
				childLayoutRes, R.id.sendBody);
		sendBodyColumn = decreaseFontSize("ListView",
				sendBodyColumn, childLayoutRes, R.id.sendBody, adapter, null);
	}

	/**
	 * 重写父类初始化方法，绑定数据和控件，设置事件监听器。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outbox_danfa_list);
		this.context = this;
		// 01、绑定清空所有按钮及其事件监听器
		clearAllButton = (Button) OutboxDanfaActivity.this
				.findViewById(R.id.btn_clearAll);
		clearAllButton.setOnClickListener(clearAllClickListener);
		// 02、绑定刷新按钮及其事件监听器
		refreshButton = (Button) OutboxDanfaActivity.this
				.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(refreshClickListener);
		// 03、绑定进度条
		progressBar = (ProgressBar) OutboxDanfaActivity.this
				.findViewById(R.id.myprogressBar1);
		// 04、设定普发短信列表的绑定适配器
		smsList = new ArrayList();
		// The adapter starts out empty here; rows only appear after the load task started in
		// onResume has run.
		adapter = new OutboxDanfaAdapter(OutboxDanfaActivity.this, this
				);
		// 05、主布局绑定
		footerBar = (RelativeLayout) findViewById(R.id.barFooter);
		mainLayout = (RelativeLayout) findViewById(R.id.outbox_danfa_main);
		// 06、普发短信列表绑定
		listView = (ListView) OutboxDanfaActivity.this
				.findViewById(R.id.outbox_danfa_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OutboxItemClickListener(OutboxDanfaActivity.this));
	}

	/**
	 * 重写父类onResume()方法。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//01、读取页签字体大小
		sendManColumn = loadFontSize(16,
				childLayoutRes, R.id.sendMan);
		// Stored sizes are reapplied on every resume, before the load task refills the list.
		applyFontSize("ListView", sendManColumn, childLayoutRes,
				R.id.sendMan, adapter, null);
		sendTimeColumn = loadFontSize(16,
				childLayoutRes, R.id.sendTime);
		applyFontSize("ListView", sendTimeColumn, childLayoutRes,
				R.id.sendTime, adapter, null);
		isSentColumn = loadFontSize(16,
				childLayoutRes, R.id.isSent);
		applyFontSize("ListView", isSentColumn, childLayoutRes,
				R.id.isSent, adapter, null);
		sendBodyColumn = loadFontSize(16,
				childLayoutRes, R.id.sendBody);
		applyFontSize("ListView", sendBodyColumn, childLayoutRes,
				R.id.sendBody, adapter, null);
		//02、设置触摸事件监听器
		ListView mylistView = (ListView) findViewById(R.id.outbox_danfa_list);
		mylistView.setOnTouchListener(touchListener);
		//03、皮肤加载
		// 加载皮肤包，并取得包名
		hasSkin = SkinUtil.loadSkinPackages(context);
		if (!hasSkin)
			PrefsUtils.writePref(context, "skinPackageName",
					"");
		skinPackageName = PrefsUtils.readPref(context,
				"skinPackageName");
		// 设置界面背景和按钮背景
		if (skinPackageName != null && !skinPackageName.equals("")) {
			mainLayout.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					skinPackageName, "drawable/bg_main"));
			footerBar.setBackgroundDrawable(SkinUtil.getSkinDrawable(context,
					skinPackageName, "drawable/bar_bg"));
		} else {
			mainLayout.setBackgroundResource(R.drawable.bg_main);
			footerBar.setBackgroundResource(R.drawable.bar_bg);
		}
		// 04、读取SMS对象
		progressBar.setVisibility(View.VISIBLE);
		loadTask = new OutboxLoadTask(this);
		loadTask.execute();
	}
}
