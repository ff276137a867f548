/*
 * Hosts the SMS screens as two tabs: InboxActivity under the tag "已收待回" and SmsList under "全部".
 * The "whichTabDisplay" extra chooses the starting tab and the radio button to check. Radio group
 * changes are then passed to SmsMainCheckedListener. The title bar is removed and the soft
 * keyboard is kept hidden.
 */
package com.qt.view.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.qt.R;

public class SmsMain extends TabActivity {

	/** The tab host. */
	public TabHost tabHost;

	/** The radio group. */
	public RadioGroup radioGroup;
	Context context;

	/**
	 * @param savedInstanceState
	 *            the saved instance state
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost.TabSpec spec;
		Intent intent;
		String whichTab;

		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);
		context = this;
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// Missing extras are treated as an empty string, which selects the first tab below.
			whichTab = extras.getString("whichTabDisplay");
		} else {
			whichTab = "";
		}

		tabHost = getTabHost();

		// Tab for received messages awaiting reply
		spec = tabHost.newTabSpec("已收待回").setIndicator("已收待回");
		intent = new Intent(this, InboxActivity.class);
		spec.setContent(intent);
		tabHost.addTab(spec);

		// Tab for all conversations
		spec = tabHost.newTabSpec("全部").setIndicator("全部");
		intent = new Intent(this, SmsList.class);
		spec.setContent(intent);
		tabHost.addTab(spec);

		final RadioButton radio_button0 = (RadioButton) findViewById(R.id.radio_button0);
		final RadioButton radio_button1 = (RadioButton) findViewById(R.id.radio_button1);

		// A null, empty or "radio_button0" value selects the first tab, and "radio_button1"
		// selects the second. Any other value checks neither button and leaves the current tab as
		// TabHost set it. The tags passed here must match the tags given to newTabSpec.
		if (whichTab == null || whichTab.equals("")
				|| whichTab.equals("radio_button0")) {
			radio_button0.setChecked(true);
			tabHost.setCurrentTabByTag("已收待回");
		} else if (whichTab.equals("radio_button1")) {
			radio_button1.setChecked(true);
			tabHost.setCurrentTabByTag("全部");
		}

		radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		// The listener is attached after the initial setChecked call, so that starting selection
		// is not passed to SmsMainCheckedListener.
		radioGroup.setOnCheckedChangeListener(new SmsMainCheckedListener(this));

	}

}
