/*
 * Does the background work of one login attempt, keeping the blocking network call off the UI
 * thread. On success it records the entries in the "EXTEND" preferences, puts them into the
 * activity's intent as result extras and posts 0 to loginHandler. On failure it posts 1. UI work
 * goes back through the handler or runOnUiThread.
 */
package com.qt.extend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

final class LoginThread extends Thread {
    final LoginClickListener clickListener;

    LoginThread(LoginClickListener paramLoginClickListener) {
        clickListener = paramLoginClickListener;
    }

    @Override
    public final void run() {
        // Checks the NetworkInfo captured at click time.
        if (clickListener.activity.networkInfo.isAvailable()) {
            if (clickListener.activity.login()) {//尝试进行用户验证，成功继续，失败提示验证错误
                Bundle bundle = new Bundle();
                Intent intent = clickListener.activity.getIntent();
                String username = clickListener.activity.userInput.getText().toString();
                String password = clickListener.activity.passwordInput.getText().toString();
                // Worked example: user "1001" gives "1001.db", the same file name SyncThread
                // downloads.
                clickListener.activity.dbName = (username+".db");
                bundle.putString("loginid", username);
                bundle.putString("userpwd", password);                
                intent.putExtras(bundle);
                // FLAG "1" makes ExtendLoginActivity prefill the fields next time and makes
                // SyncHandler keep the password.
                if (clickListener.activity.rememberCheck.isChecked())
                    clickListener.activity.prefsEditor.putString("FLAG", "1");
                else
                    clickListener.activity.prefsEditor.putString("FLAG", "0");
                
                clickListener.activity.prefsEditor.putString("USERID", username);
                // 只在记住密码时保存密码，null 删去以前保存的
                clickListener.activity.prefsEditor.putString("PASSWORD", clickListener.activity.rememberCheck.isChecked() ? password : null);
                // commit writes synchronously, before the result is set and the screen finishes.
                clickListener.activity.prefsEditor.commit();
                
                // The extras travel back on the activity's own intent, where ExtendMain reads
                // "loginid" and "userpwd".
                clickListener.activity.setResult(Activity.RESULT_OK, intent);
                clickListener.activity.loginHandler.sendEmptyMessage(0);

            } else {

                clickListener.activity.loginHandler.sendEmptyMessage(1);
            } 
        } else{
            // 对话框必须在主线程中显示
            clickListener.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(clickListener.activity)
                            .setTitle("温馨提醒")
                            .setMessage("手机尚未联网，无法获取数据!")
                            .setPositiveButton("确定", null)
                            .show();
                }
            });
        }
    }
}
