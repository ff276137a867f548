/*
 * Closes the login screen without setting a result, so ExtendMain's onActivityResult takes no
 * action.
 */
package com.qt.extend;

import android.view.View;

 final class FinishClickListener implements View.OnClickListener {
   final ExtendLoginActivity activity;

   FinishClickListener(ExtendLoginActivity paramExtendLoginActivity) {
      activity = paramExtendLoginActivity;
   }

   @Override
   public final void onClick(View paramView) {
      
      this.activity.finish();
   }
}
