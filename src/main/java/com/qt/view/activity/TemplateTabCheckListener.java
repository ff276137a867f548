/*
 * Switches the template TabHost to the tab tagged CATALOG, FAVORITE or SEARCH when radio button 0,
 * 1 or 2 is checked. Any other id leaves the tab as it is.
 */
package com.qt.view.activity;

import android.widget.RadioGroup;

import com.qt.R;

final class TemplateTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final TemplateTabActivity tabActivity;

	TemplateTabCheckListener(TemplateTabActivity templateTabActivity) {
		tabActivity = templateTabActivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// These tags must match the tags the TabHost's tabs were created with.
		switch (checkedId) {
		case R.id.radio_button0:
			tabActivity.tabHost.setCurrentTabByTag("CATALOG");
			break;

		case R.id.radio_button1:
			tabActivity.tabHost.setCurrentTabByTag("FAVORITE");
			break;

		case R.id.radio_button2:
			tabActivity.tabHost.setCurrentTabByTag("SEARCH");
			break;
		default:
			break;
		}
	}


	
}
