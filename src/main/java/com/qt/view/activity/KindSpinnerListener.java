/*
 * Handles a choice in TemplateEditActivity's kind spinner. It stores the chosen position as
 * kindType and reloads the matching message types for the type spinner.
 */
package com.qt.view.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class KindSpinnerListener implements AdapterView.OnItemSelectedListener {

    final TemplateEditActivity activity;

    KindSpinnerListener(TemplateEditActivity templateEditActivity) {
        activity = templateEditActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.setVisibility(View.VISIBLE);

        // kindType is the spinner position as a string, so the third entry gives "2".
        activity.kindType = String.valueOf(position);

        //根据用户选择的一级分类拿到所有的二级分类
        List<?> list = activity.loadMessageTypes(activity.kindType, activity.selectedTab);
        // The type spinner is filled and shown only when the chosen kind, within the selected tab,
        // has message types; otherwise it is hidden.
        if (list.size() > 0) {
            activity.initTypeSpinner(list);

            activity.typeSpinner.setVisibility(View.VISIBLE);
        } else {
            activity.typeSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        parent.setVisibility(View.VISIBLE);
    }

}
