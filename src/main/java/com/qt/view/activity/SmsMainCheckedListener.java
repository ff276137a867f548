/*
 * Switches the main tab host to a tab by tag. radio_button0 and radio_button1 each map to one
 * fixed tag, and any other id changes nothing.
 */
package com.qt.view.activity;

import android.widget.RadioGroup;

import com.qt.R;

final class SmsMainCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final SmsMain main;

    SmsMainCheckedListener(SmsMain main) {
        this.main = main;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        // Each tag string must equal the tag its tab was added with, or the tab will not switch.
        case R.id.radio_button0:
            main.tabHost.setCurrentTabByTag("已收待回");
            break;
        case R.id.radio_button1:
            main.tabHost.setCurrentTabByTag("全部");
            break;
        default:
            break;
        }

    }
}
