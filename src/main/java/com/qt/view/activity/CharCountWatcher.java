/*
 * Keeps the activity's counterView in step with the text being typed. It shows the bytes left in
 * the current 140-byte segment and the number of segments, as "left/segments". Only onTextChanged
 * does any work; the other two callbacks are empty.
 */
package com.qt.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.qt.util.CommonUtils;

final class CharCountWatcher implements TextWatcher {

    final TemplateEditActivity activity;

    CharCountWatcher(TemplateEditActivity templateEditActivity) {
        activity = templateEditActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        String mstr = s.toString();

        // Empty text shows "140/1": one segment with all 140 left.
        if (mstr == null || mstr.equals("")) {
            activity.counterView.setText("" + 140 + "" + "/" + "" + 1 + "");
        } else {
            int counterInt = 0;
            int messageInt = 0;
            int messageSize = 0;
            int counterSize = 0;

            // The length is the value CommonUtils.getByteLength returns, and the segment
            // arithmetic below works on that value.
            messageInt = CommonUtils.getByteLength(mstr.toString());

            // An exact multiple of 140 leaves 0 in the last segment. For example, 280 gives 140 -
            // 0 = 140, which is mapped to 0, and shows "0/2".
            if (messageInt % 140 == 0) {
                counterInt = 140 - messageInt % 140;

                if (counterInt == 140) {
                    counterSize = 0;
                } else {
                    counterSize = counterInt;
                }

                activity.counterView.setText("" + counterSize + "" + "/"
                        + "" + messageInt / 140 + "");
            } else {
                // Otherwise the partial segment counts as one more. For example, 150 gives 150 %
                // 140 = 10, so 130 left and 150 / 140 + 1 = 2 segments, showing "130/2".
                counterSize = 140 - messageInt % 140;
                messageSize = messageInt / 140 + 1;
                activity.counterView.setText("" + counterSize + "" + "/"
                        + "" + messageSize + "");
            }

        }
    }
}
