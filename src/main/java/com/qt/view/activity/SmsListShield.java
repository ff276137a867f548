/*
 * Shows a filtered list of SMS conversations through ShieldSmsAdapter, inside a parent activity
 * that receives its key events. The filtered thread query starts once, in onCreate, and a
 * ShieldListLoadListener receives its results. Tapping a row or the send button is handled by
 * separate listener objects that hold this activity.
 */
package com.qt.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.qt.R;
import com.qt.view.adapter.ShieldSmsAdapter;

public class SmsListShield extends Activity {

	private ListView listView;
	ShieldSmsAdapter adapter;
	private SmsQueryHandler conversationLoader;
	private Button sendButton;

	/**
	 * Called at creation of the activity.
	 * 
	 * @param savedInstanceState
	 *            extra information.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sms_list);
		setTitle("信息");

		listView = (ListView) findViewById(R.id.sms_list_listview);
		adapter = new ShieldSmsAdapter(this);
		listView.setAdapter(adapter);

		sendButton = (Button) findViewById(R.id.btn_inboxsend);

		conversationLoader = new SmsQueryHandler(getContentResolver(),
				new ShieldListLoadListener(this));

		// Runs only here, in onCreate; onResume does not query again, so the list reflects the
		// data loaded when the activity was created.
		conversationLoader.queryThreadsFiltered();

		sendButton.setOnClickListener(sendClickListener);

		listView.setOnItemClickListener(itemClickListener);
	}

	// Key events are handled by the parent activity.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Needs a parent activity, such as a tab host, because getParent() is used without a
		// check. The parent's result decides whether the key is consumed.
		return this.getParent().onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Both listener fields are set at construction, before onCreate assigns them to the views.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new SmsShieldItemClickListener(
			this);

	private View.OnClickListener sendClickListener = new ShieldNewClickListener(
			this);

}
