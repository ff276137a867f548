/*
 * Starts a login when the login button is tapped. With an active network it shows the progress bar
 * at 0 of 100 and runs LoginThread in the background. Without one it shows a "no network" alert
 * and does nothing else.
 */
package com.qt.extend;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final ExtendLoginActivity activity;

    LoginClickListener(ExtendLoginActivity paramExtendLoginActivity) {
        activity = paramExtendLoginActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // The result is kept on the activity because LoginThread checks isAvailable on the same
        // object.
        activity.networkInfo = ((ConnectivityManager) activity.getSystemService(
                    Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activity.networkInfo != null) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setMax(100);
            activity.progressBar.setProgress(0);
            new LoginThread(this).start();
            return;
        } 
        new AlertDialog.Builder(activity)
            .setTitle("温馨提醒")
            .setMessage("手机尚未联网，无法获取数据!")
            .setPositiveButton("确定", null)
            .show();
    }
}
