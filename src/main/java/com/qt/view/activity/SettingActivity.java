/*
 * Shows a settings screen whose entries come from the setting_preference XML resource, loaded in
 * onCreate after the superclass call.
 */
package com.qt.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.qt.R;

public class SettingActivity extends PreferenceActivity {
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context=this;
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting_preference);
	}
	
}
