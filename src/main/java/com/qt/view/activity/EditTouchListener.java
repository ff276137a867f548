/*
 * Makes the touched view visible on every touch event and returns false, so the touch is not
 * consumed and the view's own handling still runs.
 */
package com.qt.view.activity;

import android.view.MotionEvent;
import android.view.View;

final class EditTouchListener implements View.OnTouchListener {

    final TemplateEditActivity activity;

    EditTouchListener(TemplateEditActivity templateEditActivity) {
        activity = templateEditActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.setVisibility(View.VISIBLE);
        return false;
    }
}
