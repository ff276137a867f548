/*
 * Runs LoginThread's outcome on the UI thread.
 */
package com.qt.extend;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

 final class LoginHandler extends Handler {
   final ExtendLoginActivity activity;

   LoginHandler(ExtendLoginActivity paramExtendLoginActivity) {
      activity = paramExtendLoginActivity;
   }

   @Override
   public final void handleMessage(Message msg) {
      switch (msg.what) {
       // 0 means a successful login; the result is already set, so finishing returns to
       // ExtendMain.
       case 0://验证通过
           this.activity.progressBar.setVisibility(View.GONE);
           this.activity.finish();
           break;
           
       // 1 means any failure; the screen stays open for another try.
       case 1://验证错误  
          this.activity.progressBar.setVisibility(View.GONE);
          Toast.makeText(this.activity.activityContext, "用户验证失败,请检查网络或者账号密码是否正确！", Toast.LENGTH_SHORT).show();
          break;
      }

}
}
