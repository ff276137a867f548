/*
 * Makes the view visible whenever its focus changes, whether it gains or loses focus, without
 * reading the hasFocus flag.
 */
package com.qt.view.activity;

import android.view.View;

final class ShowOnFocusListener implements View.OnFocusChangeListener {

    final TemplateEditActivity activity;

    ShowOnFocusListener(TemplateEditActivity templateEditActivity) {
        activity = templateEditActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        view.setVisibility(View.VISIBLE);
    }

}
