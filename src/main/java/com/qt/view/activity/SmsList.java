/*
 * Shows the device's SMS conversations as a list with a per-row context menu to delete a
 * conversation, per-view font sizing and an optional skin for the backgrounds. onCreate wires the
 * views, the adapter and the listener objects, then picks the backgrounds from the skin
 * preference. Each onResume registers a ContentObserver on the SMS provider, reapplies the four
 * stored item font sizes and starts a fresh thread query through a new SmsQueryHandler. The
 * observer is unregistered in onStop and also when Back is pressed. Deleting a conversation clears
 * the loader's results and queries again.
 */
package com.qt.view.activity;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qt.R;
import com.qt.application.AppConfig;
import com.qt.model.MessageInfo;
import com.qt.util.PrefsUtils;
import com.qt.util.SkinUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SmsList extends AdjustFontSizeActivity {

	private final String activityTag = "SmsList";
	private RelativeLayout rootLayout, footerLayout;

	Context context = this;
	ArrayList items = new ArrayList();
	/**
	 * Keyed per conversation thread and cleared in onResume before each reload; being a
	 * LinkedHashMap, it iterates in insertion order.
	 */
	LinkedHashMap itemsByThread = new LinkedHashMap();
	ArrayList selectedItems = new ArrayList();
	SmsListAdapter adapter;
	SmsQueryHandler conversationLoader;
	boolean loaded = false;
	int itemLayoutId = R.layout.sms_list_item;
	String recipients = "";
	private Button sendButton;
	private ListView listView;
	ProgressBar progressBar;
	// add skin
	private boolean skinApplied = false;
	String skinPackageName = "";

	private ContentObserver smsObserver = null;

	/**
	 * Current text sizes for the address, count, content and date views of a list row; rewritten
	 * in onResume and on every font change.
	 */
	int addressFontSize, countFontSize, contentFontSize, dateFontSize;
	int visibleCount, firstVisiblePosition;

	/**
	 * Treats the four row text views the same way: each size is read with loadFontSize, passed to
	 * increaseFontSize together with the adapter, and the returned value replaces the field. The
	 * views are handled in the order address, count, content, date.
	 */
	@Override
	public final void onFontSizeIncreased() {
		addressFontSize = loadFontSize(16, itemLayoutId,
				R.id.sms_list_item_address);
		addressFontSize = increaseFontSize("ListView", addressFontSize,
				itemLayoutId, R.id.sms_list_item_address, adapter, null);
		countFontSize = loadFontSize(16, itemLayoutId,
				R.id.sms_list_item_count);
		countFontSize = increaseFontSize("ListView", countFontSize, itemLayoutId,
				R.id.sms_list_item_count, adapter, null);
		contentFontSize = loadFontSize(16, itemLayoutId,
				R.id.sms_list_item_content);
		contentFontSize = increaseFontSize("ListView", contentFontSize,
				itemLayoutId, R.id.sms_list_item_content, adapter, null);
		dateFontSize = loadFontSize(16, itemLayoutId,
				R.id.sms_list_item_date);
		dateFontSize = increaseFontSize("ListView", dateFontSize, itemLayoutId,
				R.id.sms_list_item_date, adapter, null);
	}

	/**
	 * Mirror of onFontSizeIncreased, using decreaseFontSize on the same four views and in the same
	 * order.
	 */
	@Override
	public final void onFontSizeDecreased() {
		addressFontSize = loadFontSize(16, itemLayoutId,
				R.id.sms_list_item_address);
		addressFontSize = decreaseFontSize("ListView", addressFontSize,
				itemLayoutId, R.id.sms_list_item_address, adapter, null);
		countFontSize = loadFontSize(16, itemLayoutId,
				R.id.sms_list_item_count);
		countFontSize = decreaseFontSize("ListView", countFontSize, itemLayoutId,
				R.id.sms_list_item_count, adapter, null);
		contentFontSize = loadFontSize(16, itemLayoutId,
				R.id.sms_list_item_content);
		contentFontSize = decreaseFontSize("ListView", contentFontSize,
				itemLayoutId, R.id.sms_list_item_content, adapter, null);
		dateFontSize = loadFontSize(16, itemLayoutId,
				R.id.sms_list_item_date);
		dateFontSize = decreaseFontSize("ListView", dateFontSize, itemLayoutId,
				R.id.sms_list_item_date, adapter, null);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The context-menu position indexes the adapter's current list, so that list must still
		// match the rows on screen when the menu item is picked.
		MessageInfo message = (MessageInfo) (adapter.getList()
				.get(menuInfo.position));
		int id = message.getKind();

		boolean handled = false;

		switch (item.getItemId()) {
		// Only item id 0 is handled; any other id leaves handled false, so the method returns
		// false.
		case 0: // 删除会话
			this.getContentResolver().delete(
					Uri.parse("content://sms/conversations/" + id), null, null);
			// Results are cleared before the new query so that rows of the deleted thread are not
			// kept. The adapter is then set on the list again and notified.
			conversationLoader.clearResults();
			conversationLoader.queryThreads();
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			handled = true;
			break;
		}
		return handled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.sms_list);
		setTitle("信息");

		// Created here but registered only in onResume, so the list reacts to provider changes
		// only while resumed.
		smsObserver = new SmsListObserver(this, new Handler());
		progressBar = (ProgressBar) findViewById(R.id.myprogressBar1);
		listView = (ListView) findViewById(R.id.sms_list_listview);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_sms_list);
		footerLayout = (RelativeLayout) findViewById(R.id.barFooter);
		listView.setOnScrollListener(scrollListener);
		adapter = new SmsListAdapter(this, this);
		listView.setAdapter(adapter);
		// context menu
		listView.setOnCreateContextMenuListener(new SmsListContextMenuListener(
				this));

		sendButton = (Button) findViewById(R.id.btn_inboxsend);
		sendButton.setOnClickListener(sendClickListener);
		listView.setOnItemClickListener(itemClickListener);

		// add skin
		skinApplied = SkinUtil.loadSkinPackages(context);
		// When no skin package loads, the stored package name is reset to empty, so the lookup
		// below falls back to the built-in backgrounds.
		if (!skinApplied) {
			PrefsUtils.writePref(context, "skinPackageName", "");
		}
		skinPackageName = PrefsUtils.readPref(context, "skinPackageName");

		// A null or empty package name selects the built-in bg_main and bar_bg resources; any
		// other name loads drawables of the same names from that skin package.
		if (skinPackageName == null || skinPackageName.equals("")) {
			rootLayout.setBackgroundResource(R.drawable.bg_main);
			footerLayout.setBackgroundResource(R.drawable.bar_bg);
		} else {
			Drawable rootDrawable = SkinUtil.getSkinDrawable(context,
					skinPackageName, "drawable/bg_main");
			rootLayout.setBackgroundDrawable(rootDrawable);
			Drawable footerDrawable = SkinUtil.getSkinDrawable(context,
					skinPackageName, "drawable/bar_bg");
			footerLayout.setBackgroundDrawable(footerDrawable);
		}
	}

	/**
	 * This and the two listener fields below are set when the object is constructed, before
	 * onCreate runs; each listener gets a reference to this activity.
	 */
	private AbsListView.OnScrollListener scrollListener = new SmsListScrollListener(
			this);

	private View.OnClickListener sendClickListener = new SmsSendClickListener(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new SmsItemSelectListener(
			this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Stops observer callbacks as soon as Back is pressed; the default key handling then
			// runs as before.
			this.getContentResolver().unregisterContentObserver(smsObserver);
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppConfig.activeScreen = activityTag;
		// register observer for DB change observer
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsObserver);

		addressFontSize = loadFontSize(16, itemLayoutId,
				R.id.sms_list_item_address);
		applyFontSize("ListView", addressFontSize, itemLayoutId,
				R.id.sms_list_item_address, adapter, null);
		countFontSize = loadFontSize(16, itemLayoutId,
				R.id.sms_list_item_count);
		applyFontSize("ListView", countFontSize, itemLayoutId,
				R.id.sms_list_item_count, adapter, null);
		contentFontSize = loadFontSize(16, itemLayoutId,
				R.id.sms_list_item_content);
		applyFontSize("ListView", contentFontSize, itemLayoutId,
				R.id.sms_list_item_content, adapter, null);
		dateFontSize = loadFontSize(16, itemLayoutId,
				R.id.sms_list_item_date);
		applyFontSize("ListView", dateFontSize, itemLayoutId,
				R.id.sms_list_item_date, adapter, null);
		// This local lookup shadows the field but returns the same list view; the touch listener
		// is attached on every resume.
		ListView listView = (ListView) findViewById(R.id.sms_list_listview);
		listView.setOnTouchListener(touchListener);

		// The progress bar is made visible before the new query starts.
		progressBar.setVisibility(View.VISIBLE);
		itemsByThread.clear();
		// A new handler with a new load listener is built on every resume; clearResults followed
		// by queryThreads starts the load from empty.
		conversationLoader = new SmsQueryHandler(getContentResolver(),
				new SmsListLoadListener(this));

		conversationLoader.clearResults();
		conversationLoader.queryThreads();

	}

	@Override
	protected void onStop() {
		// Pairs with the registration in onResume so each visible period registers the observer
		// once.
		this.getContentResolver().unregisterContentObserver(smsObserver);
		super.onStop();
	}

}
