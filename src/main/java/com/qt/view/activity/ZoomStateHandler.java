/*
 * Stores the "isZoomed" flag of each message in the activity's resumed field. A bundle without
 * that key stores false.
 */
package com.qt.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ZoomStateHandler extends Handler {

    final AdjustFontSizeActivity activity;

    ZoomStateHandler(AdjustFontSizeActivity activity) {
        this.activity = activity;
    }

    /*
     * Stores the zoom state carried by the message.
     */
    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        activity.resumed = bundle.getBoolean("isZoomed");
    }
}
