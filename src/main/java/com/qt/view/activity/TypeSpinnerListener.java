/*
 * Stores the chosen position of TemplateEditActivity's type spinner in messageType as a string, so
 * the first entry gives "0". Every selection event, including nothing selected, also keeps the
 * spinner visible.
 */
package com.qt.view.activity;

import android.view.View;
import android.widget.AdapterView;

final class TypeSpinnerListener implements AdapterView.OnItemSelectedListener {

    final TemplateEditActivity activity;

    TypeSpinnerListener(TemplateEditActivity templateEditActivity) {
        activity = templateEditActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.setVisibility(View.VISIBLE);

        activity.messageType = String.valueOf(position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        parent.setVisibility(View.VISIBLE);
    }

}
