/*
 * Opens the login screen when the sync button is tapped.
 */
package com.qt.extend;

import android.content.Intent;
import android.view.View;

final class LoginLaunchListener implements View.OnClickListener {
    final ExtendMain main;

    LoginLaunchListener(ExtendMain paramExtendMain) {
        main = paramExtendMain;
    }

    @Override
    public final void onClick(View paramView) {
        Intent intent = new Intent(main, ExtendLoginActivity.class);
        // The request code is never checked, because ExtendMain.onActivityResult reacts only to
        // RESULT_OK.
        main.startActivityForResult(intent, 1);
    }
}
